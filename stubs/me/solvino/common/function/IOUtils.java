// Small replacement of the maker's helper library me.solvino.common: reads, writes and moves files.
package me.solvino.common.function;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class IOUtils {
    private IOUtils() {
    }

    /** Reads the stream to its end; the caller closes it. */
    public static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    public static byte[] read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return read(in);
        } finally {
            CloseUtils.closeIOQuietly(in);
        }
    }

    /** Writes the text as UTF-8, replacing the file's content. */
    public static void write(File file, String text) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } finally {
            CloseUtils.closeIOQuietly(out);
        }
    }

    /** Renames src to dst, or copies it and deletes src when a rename is not possible. */
    public static void moveFile(File src, File dst) throws IOException {
        if (src.renameTo(dst)) {
            return;
        }
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);
        try {
            copy(in, out);
        } finally {
            CloseUtils.closeIOQuietly(in, out);
        }
        if (!src.delete()) {
            throw new IOException("cannot delete " + src);
        }
    }

    /** Copies the stream to its end; the caller closes both. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
