/*
 * Stands in for the Android Gradle plugin's resource handling in a Maven build. main sets the
 * shared static paths, then calls unpack once per AAR; unpack extracts classes and resources, and
 * on a fresh extraction patchResources rewrites the resource XML. main then runs one aapt over the
 * app and library resources and reads the merged R.txt into Symbols. It copies the generated app R
 * into the extra packages and has Symbols.javaFor build each library's R from that library's own
 * names. unpack, unzipClasses and write rely on paths that main assigns first.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The build's resource step (run by Maven with {@code java build/ResourceStep.java}), doing what the Android Gradle
 * plugin would do for this Maven build:
 * <ol>
 * <li>empties the compile folder {@code target/all-sources} (Maven then copies the sources into it);</li>
 * <li>unpacks each AAR's classes ({@code classes.jar}, {@code libs/*.jar}) into {@code target/classes};</li>
 * <li>copies each AAR's resources, patched where Debian's aapt (API 29) rejects current resource XML;</li>
 * <li>runs one {@code aapt package} over the app's manifest, resources and assets and the libraries' resources;</li>
 * <li>writes the app's R (final ids), the R of the project's own packages that import one, and each library's R
 * from its own R.txt with the app's final ids.</li>
 * </ol>
 * Arguments: projectDir buildDir frameworkApk rPackages(comma separated)
 */
public class ResourceStep {
    static final String APP_PACKAGE = "com.cyroren.colour";
    /** Platform id of android:lStar (API 31), which aapt's API 29 framework does not know. */
    static final int LSTAR = 0x01010647;

    /**
     * Assigned once at the start of main; unpack, unzipClasses, patchResources' caller and write
     * all resolve against them, so they must not be called before main sets them.
     */
    static Path project, build, aarDir, resOut, classesOut, sourcesOut;

    public static void main(String[] args) throws Exception {
        project = Paths.get(args[0]).toAbsolutePath();
        build = Paths.get(args[1]).toAbsolutePath();
        String frameworkApk = args[2];
        // The fourth argument is split on commas or whitespace and empty tokens are dropped, so
        // "a.b, c.d" gives [a.b, c.d]; without a fourth argument the list is empty and only the
        // app's own R is copied.
        List<String> rPackages = Arrays.stream(args.length > 3 ? args[3].split("[,\\s]+") : new String[0])
                .filter(s -> !s.isEmpty()).collect(Collectors.toList());
        aarDir = build.resolve("aars");
        resOut = build.resolve("aar-res");
        classesOut = build.resolve("classes");
        sourcesOut = build.resolve("all-sources");
        // Clearing the folder first removes R files left by an earlier run, for example for a
        // package no longer in rPackages or a library since removed.
        deleteTree(sourcesOut);
        Files.createDirectories(sourcesOut);
        Files.createDirectories(classesOut);

        List<Lib> libs = new ArrayList<>();
        List<Path> aars;
        try (Stream<Path> s = Files.list(aarDir)) {
            // Sorting fixes the order of the -S options and of the class extraction across runs;
            // with the extraction, a class present in two AARs ends up as the copy from the later
            // one.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            libs.add(unpack(aar));
        }

        // One aapt run: the app's resources first (they take precedence), then each library's.
        Path genDir = build.resolve("generated-r");
        Path symbolsDir = build.resolve("r-symbols");
        deleteTree(genDir);
        Files.createDirectories(genDir);
        Files.createDirectories(symbolsDir);
        // -m with -J makes aapt write R.java into package folders under genDir, and
        // --auto-add-overlay lets the later -S folders add resource names the app does not
        // declare.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
                "-M", project.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", project.resolve("src/main/res").toString()));
        for (Lib lib : libs) {
            // res is null when the AAR had no res folder or an empty one, so no empty folder is
            // handed to aapt.
            if (lib.res != null) {
                cmd.add("-S");
                cmd.add(lib.res.toString());
            }
        }
        Path assets = project.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        // --output-text-symbols writes the merged R.txt with the final ids into symbolsDir;
        // Symbols.read loads it below.
        cmd.addAll(List.of("-I", frameworkApk, "-J", genDir.toString(),
                "-F", build.resolve("resources.ap_").toString(), "--output-text-symbols", symbolsDir.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's messages to the build output; a non-zero exit stops the step
        // before any R.java is written.
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // The app's R as aapt wrote it, then the same symbols for the project's own packages.
        Path appR = genDir.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java");
        String appRText = Files.readString(appR);
        write(APP_PACKAGE, appRText);
        for (String pkg : rPackages) {
            // Only the package line changes, so every copy carries exactly the app's ids;
            // Pattern.quote keeps the dots in the app package literal.
            write(pkg, appRText.replaceFirst("package " + Pattern.quote(APP_PACKAGE) + ";", "package " + pkg + ";"));
        }

        // Each library's R from its own symbols, with the final ids.
        Symbols fin = Symbols.read(symbolsDir.resolve("R.txt"));
        Map<String, Set<String>> byPackage = new TreeMap<>();
        Set<String> allLstar = new HashSet<>();
        for (Lib lib : libs) {
            // Libraries without R.txt or a manifest package are skipped, as are those whose
            // package already received the full app R above.
            if (lib.rTxt == null || lib.pkg == null || lib.pkg.equals(APP_PACKAGE) || rPackages.contains(lib.pkg)) {
                continue;
            }
            // Several AARs may declare the same package, so their names are merged into one set
            // and that package gets a single R; the TreeMap makes the write order stable.
            byPackage.computeIfAbsent(lib.pkg, k -> new TreeSet<>()).addAll(lib.rTxt);
            // lStar styleables are pooled over all libraries; javaFor re-adds lStar only where the
            // package's own names also list the styleable's _android_lStar index.
            allLstar.addAll(lib.lstarStyleables);
        }
        for (Map.Entry<String, Set<String>> e : byPackage.entrySet()) {
            write(e.getKey(), fin.javaFor(e.getKey(), e.getValue(), allLstar));
        }
    }

    /**
     * Creates the package folders as needed and overwrites any existing R.java there.
     */
    static void write(String pkg, String text) throws IOException {
        Path f = sourcesOut.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, text);
    }

    /** One unpacked library. */
    static class Lib {
        /**
         * Taken from the first package attribute in the library manifest; stays null without a
         * manifest or match.
         */
        String pkg;
        /**
         * Null unless the AAR had a res folder with at least one entry.
         */
        Path res;
        /** "type name" pairs of the library's R.txt. */
        Set<String> rTxt;
        /**
         * Styleables from which patchResources removed android:lStar, read back from the .lstar
         * file.
         */
        Set<String> lstarStyleables = new TreeSet<>();
    }

    static Lib unpack(Path aar) throws IOException {
        // The AAR name without its extension names both the resource folder and the marker file in
        // the classes folder.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path out = resOut.resolve(name);
        Path stamp = out.resolve(".done");
        Lib lib = new Lib();
        // Extraction is skipped only if the stamp is at least as new as the AAR and the classes
        // marker still exists. Emptying the classes folder alone therefore forces a new extraction
        // even when the resources are up to date.
        boolean fresh = Files.exists(stamp)
                && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) >= 0
                && Files.exists(classesOut.resolve(".aar-" + name));
        if (!fresh) {
            // Removing the old folder drops resources that a previous version of the AAR had but
            // the current one lacks.
            deleteTree(out);
            Files.createDirectories(out);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) {
                        continue;
                    }
                    // Embedded jars are read straight from the AAR stream into the classes folder,
                    // never written to disk as jars.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) {
                            unzipClasses(in);
                        }
                    } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                        Path dest = out.resolve(n);
                        Files.createDirectories(dest.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
            // Patching runs only on a fresh extraction, so the patched files and .lstar persist
            // for later runs that skip unpacking.
            if (Files.isDirectory(out.resolve("res"))) {
                patchResources(out.resolve("res"), out);
            }
            // The markers are written last, so an exception anywhere above leaves no stamp and the
            // next run redoes the whole library.
            Files.writeString(classesOut.resolve(".aar-" + name), "");
            Files.writeString(stamp, "");
        }
        // Everything from here on runs whether the library was extracted now or earlier, reading
        // the extracted files.
        Path manifest = out.resolve("AndroidManifest.xml");
        if (Files.exists(manifest)) {
            // A plain regex over the manifest text, not an XML parse; the first package attribute
            // found wins.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            if (m.find()) {
                lib.pkg = m.group(1);
            }
        }
        if (Files.isDirectory(out.resolve("res"))) {
            try (Stream<Path> s = Files.list(out.resolve("res"))) {
                // A res folder without entries counts as no resources.
                if (s.findAny().isPresent()) {
                    lib.res = out.resolve("res");
                }
            }
        }
        Path rTxt = out.resolve("R.txt");
        if (Files.exists(rTxt)) {
            lib.rTxt = new TreeSet<>();
            for (String line : Files.readAllLines(rTxt)) {
                // A line such as "int string app_name 0x7f0f001b" gives "string app_name", and
                // "int[] styleable Foo { ... }" gives "styleable Foo". The library's own ids are
                // dropped, since only the final ids are written; lines with fewer than three
                // tokens are ignored.
                String[] parts = line.trim().split("\\s+");
                if (parts.length >= 3) {
                    lib.rTxt.add(parts[1] + " " + parts[2]);
                }
            }
        }
        Path lstar = out.resolve(".lstar");
        if (Files.exists(lstar)) {
            // Written by patchResources on the extraction that created this folder.
            lib.lstarStyleables.addAll(Files.readAllLines(lstar));
        }
        return lib;
    }

    /**
     * Reads the embedded jar sequentially from the caller's stream, which the caller closes.
     */
    static void unzipClasses(InputStream jar) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // && binds tighter than ||, so an entry is kept only if it is a .class outside
            // META-INF/ or a .kotlin_module anywhere. META-INF/main.kotlin_module is kept, and
            // META-INF/versions/9/module-info.class is skipped.
            if (e.isDirectory() || !(n.endsWith(".class") && !n.startsWith("META-INF/") || n.endsWith(".kotlin_module"))) {
                continue;
            }
            Path dest = classesOut.resolve(n);
            Files.createDirectories(dest.getParent());
            // Copies just the current entry; a class already there from another jar is replaced.
            Files.copy(zin, dest, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // ---- resource patches for aapt1 ----

    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");
    /**
     * The reluctant body with DOTALL stops each match at its own closing tag across lines; groups
     * are the opening tag, the styleable name, the body and the closing tag.
     */
    static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable\\s+name=\"([^\"]+)\"[^>]*>)(.*?)(</declare-styleable>)",
            Pattern.DOTALL);
    /**
     * Matches android: attrs both self-closing and with a body such as enum or flag children;
     * rewriting them drops that body.
     */
    static final Pattern ANDROID_ATTR = Pattern.compile("<attr\\b[^>]*?name=\"(android:[A-Za-z_]+)\"[^>]*?(/>|>.*?</attr>)",
            Pattern.DOTALL);
    /**
     * Dimension values ending in % are rewritten below as fraction items.
     */
    static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>");

    /**
     * Runs two passes: first it collects the macro values from all values files, so a reference in
     * any file can be inlined; then it rewrites each XML file.
     */
    static void patchResources(Path res, Path out) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(Files::isRegularFile).filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        // Macros: collect their values, drop the elements, inline the references.
        Map<String, String> macros = new HashMap<>();
        for (Path f : files) {
            // Any folder whose name starts with values counts, so values-v21 and values-night are
            // included.
            if (isValues(f)) {
                Matcher m = MACRO.matcher(Files.readString(f));
                while (m.find()) {
                    // A macro name defined twice keeps the value found last in walk order.
                    macros.put(m.group(1), m.group(2).trim());
                }
            }
        }
        Set<String> lstar = new TreeSet<>();
        for (Path f : files) {
            String text = Files.readString(f, StandardCharsets.UTF_8);
            String orig = text;
            if (isValues(f)) {
                text = MACRO.matcher(text).replaceAll("");
                // Turns <id name="x"/> into <item type="id" name="x"/> and closes long forms with
                // </item>.
                text = text.replaceAll("<id\\s+name=", "<item type=\"id\" name=").replace("</id>", "</item>");
                // For example <dimen name="w">50%</dimen> becomes <item type="dimen" name="w"
                // format="fraction">50%</item>.
                text = PERCENT_DIMEN.matcher(text).replaceAll("<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
                StringBuilder sb = new StringBuilder();
                Matcher m = STYLEABLE.matcher(text);
                // Inside each styleable, android:lStar is removed and the styleable's name
                // recorded, and a repeated android: attr is dropped. Any other android: attr
                // becomes a bare reference. Text between matches, including the styleable's own
                // attrs, is copied unchanged.
                while (m.find()) {
                    String body = m.group(3);
                    Set<String> seen = new HashSet<>();
                    StringBuilder nb = new StringBuilder();
                    Matcher a = ANDROID_ATTR.matcher(body);
                    while (a.find()) {
                        String attr = a.group(1);
                        String repl;
                        if (attr.equals("android:lStar")) {
                            lstar.add(m.group(2));
                            repl = "";
                        } else if (!seen.add(attr)) {
                            repl = "";
                        } else {
                            repl = "<attr name=\"" + attr + "\"/>";
                        }
                        // quoteReplacement stops $ and backslashes in the rebuilt text from being
                        // read as group references.
                        a.appendReplacement(nb, Matcher.quoteReplacement(repl));
                    }
                    a.appendTail(nb);
                    m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + nb + m.group(4)));
                }
                m.appendTail(sb);
                text = sb.toString();
                // Also removes style items that set android:lStar.
                text = text.replaceAll("<item\\s+name=\"android:lStar\"[^>]*>[^<]*</item>", "");
            } else {
                // Non-values XML (layouts and the like): turning references into "@+id/" lets aapt
                // create ids that no values file declares.
                text = text.replaceAll("\"@id/", "\"@+id/");
                text = text.replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
            }
            if (text.contains("@macro/")) {
                // Up to five rounds inline macros whose values refer to other macros; an unknown
                // name becomes @null, and references still left after five rounds stay as they
                // are.
                for (int i = 0; i < 5 && text.contains("@macro/"); i++) {
                    text = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(text)
                            .replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), "@null")));
                }
            }
            // Every system_ colour reference becomes a fixed opaque grey, so aapt never has to
            // resolve it.
            text = text.replaceAll("@android:color/system_[A-Za-z0-9_]+", "#FF808080");
            // Files are rewritten only when something changed.
            if (!text.equals(orig)) {
                Files.writeString(f, text, StandardCharsets.UTF_8);
            }
        }
        if (!lstar.isEmpty()) {
            // One styleable name per line; unpack reads it back on this and later runs.
            Files.write(out.resolve(".lstar"), lstar);
        }
    }

    static boolean isValues(Path f) {
        return f.getParent().getFileName().toString().startsWith("values");
    }

    // ---- final symbols ----

    /** The final symbols of aapt's R.txt. */
    static class Symbols {
        /** "type name" to value text (an id, "{ ... }" for a styleable array, or an index). */
        final Map<String, String> values = new LinkedHashMap<>();
        /** Each styleable array with the index entries that follow it. */
        final Map<String, List<String>> indices = new HashMap<>();

        /**
         * The limit of four keeps the whole "{ 0x..., 0x... }" list as one value. Each int[] line
         * starts a new index list, and the "int styleable Foo_bar 0" lines after it are appended
         * to that array's list. Lines with fewer than four tokens are ignored.
         */
        static Symbols read(Path rTxt) throws IOException {
            Symbols s = new Symbols();
            List<String> current = null;
            for (String line : Files.readAllLines(rTxt)) {
                String[] parts = line.trim().split("\\s+", 4);
                if (parts.length == 4) {
                    s.values.put(parts[1] + " " + parts[2], parts[3]);
                    if (parts[0].equals("int[]")) {
                        current = new ArrayList<>();
                        s.indices.put(parts[2], current);
                    } else if (parts[1].equals("styleable") && current != null) {
                        current.add(parts[2]);
                    }
                }
            }
            return s;
        }

        /**
         * Builds a library's R source. Each plain name gets its final value from the merged table
         * and is skipped if absent there. Styleables are rebuilt in a second loop, and the TreeMap
         * keeps the nested classes in name order.
         */
        String javaFor(String pkg, Set<String> names, Set<String> lstarStyleables) {
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String key : names) {
                String[] tn = key.split(" ");
                String v = values.get(key);
                if (tn[0].equals("styleable") || v == null) {
                    continue;
                }
                types.computeIfAbsent(tn[0], k -> new StringBuilder())
                        .append("        public static final int ").append(tn[1]).append(" = ").append(v).append(";\n");
            }
            for (String key : names) {
                String[] tn = key.split(" ");
                // Only array names have an entry in indices; index names such as Foo_bar are
                // skipped here and written with their array.
                if (!tn[0].equals("styleable") || !indices.containsKey(tn[1])) {
                    continue;
                }
                String arr = tn[1];
                StringBuilder st = types.computeIfAbsent("styleable", k -> new StringBuilder());
                List<Integer> ids = parseArray(values.get("styleable " + arr));
                List<Integer> finalIds = new ArrayList<>(ids);
                // The merged array lacks lStar, because patchResources removed it. It is put back
                // only for styleables that were patched and whose library R.txt had the lStar
                // index.
                boolean addLstar = lstarStyleables.contains(arr) && names.contains("styleable " + arr + "_android_lStar");
                if (addLstar) {
                    finalIds.add(LSTAR);
                    // Sorting as unsigned keeps ids in numeric order. For example, 0x01010647
                    // inserted into {0x0101031f, 0x7f040123} lands at position 1.
                    finalIds.sort(Comparator.comparingLong(i -> i & 0xffffffffL));
                }
                st.append("        public static final int[] ").append(arr).append(" = { ")
                        .append(finalIds.stream().map(i -> String.format("0x%08x", i)).collect(Collectors.joining(", ")))
                        .append(" };\n");
                for (String index : indices.get(arr)) {
                    // Each final index is mapped through its id. With {0x0101031f, 0x7f040123} and
                    // Foo_bar = 1, the id is 0x7f040123, which sits at position 2 once lStar is
                    // inserted. The index names come from the merged R.txt, so the library gets
                    // every index of the merged array.
                    int at = finalIds.indexOf(ids.get(Integer.parseInt(values.get("styleable " + index).trim())));
                    st.append("        public static final int ").append(index).append(" = ").append(at).append(";\n");
                }
                if (addLstar) {
                    st.append("        public static final int ").append(arr).append("_android_lStar = ")
                            .append(finalIds.indexOf(LSTAR)).append(";\n");
                }
            }
            StringBuilder out = new StringBuilder("/* Written by build/ResourceStep.java from the library's R.txt. */\npackage ")
                    .append(pkg).append(";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> e : types.entrySet()) {
                out.append("    public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("    }\n");
            }
            return out.append("}\n").toString();
        }

        /**
         * "{ 0x0101031f, 0x7f040123 }" becomes two ints: the braces are stripped, entries split on
         * commas and "0x" cut off. Parsing as long lets values with the top bit set fit before the
         * cast, and "{ }" gives an empty list.
         */
        static List<Integer> parseArray(String v) {
            List<Integer> ids = new ArrayList<>();
            for (String s : v.replace("{", "").replace("}", "").split(",")) {
                s = s.trim();
                if (!s.isEmpty()) {
                    ids.add((int) Long.parseLong(s.substring(2), 16));
                }
            }
            return ids;
        }
    }

    /**
     * A missing path is a no-op; reverse ordering puts children before their folder, so each
     * folder is empty when deleted.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) {
            return;
        }
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                Files.delete(f);
            }
        }
    }
}
