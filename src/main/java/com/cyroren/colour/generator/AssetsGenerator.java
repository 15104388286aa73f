/*
 * Builds a fixed, in-code catalogue of PixelPhoto entries by calling Builder.buildAssetsPixel once
 * per entry and collecting the results into a list. The only entry point is
 * AssetsGenerator.getAssets, which builds a new list on every call, so it keeps no state between
 * calls and needs no call order. Each entry pairs a string name with two numeric arguments, and
 * list order is exactly source order. The first block holds the "internal_" entries and the second
 * the "local_" entries.
 */
package com.cyroren.colour.generator;

import com.cyroren.colour.firebase.entity.PixelPhoto;
import com.cyroren.colour.generator.automatic.Builder;

import java.util.ArrayList;
import java.util.List;

/**
 * Only static code lives here, so callers never need an instance and no field is shared between
 * calls. Every call to getAssets starts from nothing and yields its own list. Changes made to one
 * returned list cannot leak into the next.
 */
public class AssetsGenerator {

    /**
     * Returns a mutable list of 427 PixelPhoto objects: 90 "internal_" entries followed by 337
     * "local_" entries. The result is built eagerly, with every buildAssetsPixel call running
     * before the method returns. Repeated calls therefore repeat all 427 builds and yield distinct
     * lists and distinct element objects, unless Builder itself hands back shared instances. If
     * any buildAssetsPixel call throws, the exception escapes from the list's construction and no
     * partial list is returned. Callers that need the catalogue often may want to keep one result
     * rather than call this repeatedly.
     */
    public static List<PixelPhoto> getAssets() {
        // The braces after the constructor create an anonymous subclass of ArrayList whose
        // instance initializer fills the list during construction. This is the usual double-brace
        // pattern, so the caller receives a fully populated list. Because the method is static,
        // the anonymous class captures no enclosing instance. getClass() on the result is that
        // anonymous class rather than ArrayList itself, which matters to any code comparing
        // classes exactly. Element-wise equals and hashCode come from ArrayList, so equality with
        // another list still depends only on the elements.
        return new ArrayList<PixelPhoto>() {
            {
                // The internal block runs from internal_001 to internal_090, one entry per line.
                // The second argument alternates strictly: odd-numbered names get 4 and
                // even-numbered names get 0. For example, internal_001 gets 4, internal_002 gets 0
                // and internal_003 gets 4 again. The third argument is 10 on every internal entry.
                // A new internal entry added at the end only keeps this alternation if its value
                // is chosen to match. Nothing in this method computes or checks the pattern.
                add(Builder.buildAssetsPixel("internal_001", 4, 10));
                // Being the second add, this entry sits at list index 1. In general, internal_NNN
                // ends up at index NNN minus 1, because the internal entries are appended in
                // ascending order starting at index 0. For example, internal_050 is at index 49.
                // Inserting a line anywhere in this block shifts the index of every entry after
                // it.
                add(Builder.buildAssetsPixel("internal_002", 0, 10));
                add(Builder.buildAssetsPixel("internal_003", 4, 10));
                add(Builder.buildAssetsPixel("internal_004", 0, 10));
                add(Builder.buildAssetsPixel("internal_005", 4, 10));
                add(Builder.buildAssetsPixel("internal_006", 0, 10));
                add(Builder.buildAssetsPixel("internal_007", 4, 10));
                add(Builder.buildAssetsPixel("internal_008", 0, 10));
                add(Builder.buildAssetsPixel("internal_009", 4, 10));
                add(Builder.buildAssetsPixel("internal_010", 0, 10));
                add(Builder.buildAssetsPixel("internal_011", 4, 10));
                add(Builder.buildAssetsPixel("internal_012", 0, 10));
                add(Builder.buildAssetsPixel("internal_013", 4, 10));
                add(Builder.buildAssetsPixel("internal_014", 0, 10));
                add(Builder.buildAssetsPixel("internal_015", 4, 10));
                add(Builder.buildAssetsPixel("internal_016", 0, 10));
                add(Builder.buildAssetsPixel("internal_017", 4, 10));
                add(Builder.buildAssetsPixel("internal_018", 0, 10));
                add(Builder.buildAssetsPixel("internal_019", 4, 10));
                add(Builder.buildAssetsPixel("internal_020", 0, 10));
                add(Builder.buildAssetsPixel("internal_021", 4, 10));
                add(Builder.buildAssetsPixel("internal_022", 0, 10));
                add(Builder.buildAssetsPixel("internal_023", 4, 10));
                add(Builder.buildAssetsPixel("internal_024", 0, 10));
                add(Builder.buildAssetsPixel("internal_025", 4, 10));
                add(Builder.buildAssetsPixel("internal_026", 0, 10));
                add(Builder.buildAssetsPixel("internal_027", 4, 10));
                add(Builder.buildAssetsPixel("internal_028", 0, 10));
                add(Builder.buildAssetsPixel("internal_029", 4, 10));
                add(Builder.buildAssetsPixel("internal_030", 0, 10));
                add(Builder.buildAssetsPixel("internal_031", 4, 10));
                add(Builder.buildAssetsPixel("internal_032", 0, 10));
                add(Builder.buildAssetsPixel("internal_033", 4, 10));
                add(Builder.buildAssetsPixel("internal_034", 0, 10));
                add(Builder.buildAssetsPixel("internal_035", 4, 10));
                add(Builder.buildAssetsPixel("internal_036", 0, 10));
                add(Builder.buildAssetsPixel("internal_037", 4, 10));
                add(Builder.buildAssetsPixel("internal_038", 0, 10));
                add(Builder.buildAssetsPixel("internal_039", 4, 10));
                add(Builder.buildAssetsPixel("internal_040", 0, 10));
                add(Builder.buildAssetsPixel("internal_041", 4, 10));
                add(Builder.buildAssetsPixel("internal_042", 0, 10));
                add(Builder.buildAssetsPixel("internal_043", 4, 10));
                add(Builder.buildAssetsPixel("internal_044", 0, 10));
                add(Builder.buildAssetsPixel("internal_045", 4, 10));
                add(Builder.buildAssetsPixel("internal_046", 0, 10));
                add(Builder.buildAssetsPixel("internal_047", 4, 10));
                add(Builder.buildAssetsPixel("internal_048", 0, 10));
                add(Builder.buildAssetsPixel("internal_049", 4, 10));
                add(Builder.buildAssetsPixel("internal_050", 0, 10));
                add(Builder.buildAssetsPixel("internal_051", 4, 10));
                add(Builder.buildAssetsPixel("internal_052", 0, 10));
                add(Builder.buildAssetsPixel("internal_053", 4, 10));
                add(Builder.buildAssetsPixel("internal_054", 0, 10));
                add(Builder.buildAssetsPixel("internal_055", 4, 10));
                add(Builder.buildAssetsPixel("internal_056", 0, 10));
                add(Builder.buildAssetsPixel("internal_057", 4, 10));
                add(Builder.buildAssetsPixel("internal_058", 0, 10));
                add(Builder.buildAssetsPixel("internal_059", 4, 10));
                add(Builder.buildAssetsPixel("internal_060", 0, 10));
                add(Builder.buildAssetsPixel("internal_061", 4, 10));
                add(Builder.buildAssetsPixel("internal_062", 0, 10));
                add(Builder.buildAssetsPixel("internal_063", 4, 10));
                add(Builder.buildAssetsPixel("internal_064", 0, 10));
                add(Builder.buildAssetsPixel("internal_065", 4, 10));
                add(Builder.buildAssetsPixel("internal_066", 0, 10));
                add(Builder.buildAssetsPixel("internal_067", 4, 10));
                add(Builder.buildAssetsPixel("internal_068", 0, 10));
                add(Builder.buildAssetsPixel("internal_069", 4, 10));
                add(Builder.buildAssetsPixel("internal_070", 0, 10));
                add(Builder.buildAssetsPixel("internal_071", 4, 10));
                add(Builder.buildAssetsPixel("internal_072", 0, 10));
                add(Builder.buildAssetsPixel("internal_073", 4, 10));
                add(Builder.buildAssetsPixel("internal_074", 0, 10));
                add(Builder.buildAssetsPixel("internal_075", 4, 10));
                add(Builder.buildAssetsPixel("internal_076", 0, 10));
                add(Builder.buildAssetsPixel("internal_077", 4, 10));
                add(Builder.buildAssetsPixel("internal_078", 0, 10));
                add(Builder.buildAssetsPixel("internal_079", 4, 10));
                add(Builder.buildAssetsPixel("internal_080", 0, 10));
                add(Builder.buildAssetsPixel("internal_081", 4, 10));
                add(Builder.buildAssetsPixel("internal_082", 0, 10));
                add(Builder.buildAssetsPixel("internal_083", 4, 10));
                add(Builder.buildAssetsPixel("internal_084", 0, 10));
                add(Builder.buildAssetsPixel("internal_085", 4, 10));
                add(Builder.buildAssetsPixel("internal_086", 0, 10));
                add(Builder.buildAssetsPixel("internal_087", 4, 10));
                add(Builder.buildAssetsPixel("internal_088", 0, 10));
                add(Builder.buildAssetsPixel("internal_089", 4, 10));
                // The internal block ends here with internal_090, which gets 0 because 90 is even.
                // It lands at index 89. Every entry after this line uses the "local_" prefix and a
                // different spread of numeric arguments.
                add(Builder.buildAssetsPixel("internal_090", 0, 10));
                // The local block starts here and runs for 337 entries, up to the end of the
                // initializer. Since 90 internal entries come first, local_0461 on this line sits
                // at index 90. In general, a local entry's index is 90 plus its position within
                // this block, counting from 0. The second argument on every local entry is one of
                // 0, 4 or 8, unlike the internal block's 0 and 4. The third argument varies from
                // entry to entry and is not tied to the name.
                add(Builder.buildAssetsPixel("local_0461", 8, 16912601));
                add(Builder.buildAssetsPixel("local_0460", 4, 16924912));
                // Third arguments repeat freely across different names. For example, 28753 appears
                // on this line and again for many later entries, such as local_0439 and
                // local_0435. Code that consumes these PixelPhotos therefore cannot use the third
                // argument alone to tell entries apart; the name string is the distinguishing
                // value.
                add(Builder.buildAssetsPixel("local_0452", 4, 28753));
                add(Builder.buildAssetsPixel("local_0451", 8, 4307));
                add(Builder.buildAssetsPixel("local_0450", 8, 28754));
                add(Builder.buildAssetsPixel("local_0449", 0, 32835));
                add(Builder.buildAssetsPixel("local_0448", 8, 28732));
                add(Builder.buildAssetsPixel("local_0447", 0, 28756));
                add(Builder.buildAssetsPixel("local_0446", 4, 28755));
                add(Builder.buildAssetsPixel("local_0445", 8, 28754));
                add(Builder.buildAssetsPixel("local_0444", 0, 117600511));
                add(Builder.buildAssetsPixel("local_0443", 0, 32835));
                add(Builder.buildAssetsPixel("local_0442", 8, 28755));
                add(Builder.buildAssetsPixel("local_0441", 8, 12363));
                add(Builder.buildAssetsPixel("local_0440", 0, 4308));
                add(Builder.buildAssetsPixel("local_0439", 8, 28753));
                add(Builder.buildAssetsPixel("local_0435", 0, 28753));
                add(Builder.buildAssetsPixel("local_0434", 4, 28753));
                add(Builder.buildAssetsPixel("local_0433", 8, 28753));
                add(Builder.buildAssetsPixel("local_0432", 0, 16462));
                add(Builder.buildAssetsPixel("local_0430", 8, 28755));
                add(Builder.buildAssetsPixel("local_0429", 0, 28753));
                add(Builder.buildAssetsPixel("local_0428", 4, 12363));
                add(Builder.buildAssetsPixel("local_0427", 8, 28753));
                // Small third arguments such as 7 sit alongside values of tens of millions in the
                // same call, through the same parameter. buildAssetsPixel must accept the whole
                // range, since this method applies no check or normalisation before passing values
                // through.
                add(Builder.buildAssetsPixel("local_0426", 0, 7));
                add(Builder.buildAssetsPixel("local_0425", 8, 28755));
                add(Builder.buildAssetsPixel("local_0424", 8, 28755));
                add(Builder.buildAssetsPixel("local_0423", 0, 28753));
                add(Builder.buildAssetsPixel("local_0422", 4, 28755));
                add(Builder.buildAssetsPixel("local_0421", 0, 32835));
                add(Builder.buildAssetsPixel("local_0420", 8, 28755));
                add(Builder.buildAssetsPixel("local_0419", 8, 28753));
                add(Builder.buildAssetsPixel("local_0418", 8, 28753));
                add(Builder.buildAssetsPixel("local_0417", 0, 28732));
                add(Builder.buildAssetsPixel("local_0416", 4, 28755));
                add(Builder.buildAssetsPixel("local_0415", 0, 28753));
                add(Builder.buildAssetsPixel("local_0414", 8, 28753));
                add(Builder.buildAssetsPixel("local_0413", 8, 28732));
                add(Builder.buildAssetsPixel("local_0412", 8, 12363));
                add(Builder.buildAssetsPixel("local_0411", 0, 12363));
                add(Builder.buildAssetsPixel("local_0410", 0, 12363));
                add(Builder.buildAssetsPixel("local_0409", 4, 24632));
                add(Builder.buildAssetsPixel("local_0408", 8, 24632));
                add(Builder.buildAssetsPixel("local_0407", 8, 24632));
                add(Builder.buildAssetsPixel("local_0406", 0, 24631));
                add(Builder.buildAssetsPixel("local_0405", 8, 24632));
                add(Builder.buildAssetsPixel("local_0404", 0, 24632));
                add(Builder.buildAssetsPixel("local_0403", 8, 24632));
                add(Builder.buildAssetsPixel("local_0402", 8, 24632));
                add(Builder.buildAssetsPixel("local_0401", 0, 24631));
                add(Builder.buildAssetsPixel("local_0400", 8, 24632));
                // Local names mostly run in descending numeric order, but the numbers are not
                // contiguous. Here the list moves from local_0400 straight to local_0342. List
                // indices stay contiguous regardless, because each add appends at the next free
                // index whatever the name says.
                add(Builder.buildAssetsPixel("local_0342", 8, 16464));
                add(Builder.buildAssetsPixel("local_0340", 8, 8265));
                add(Builder.buildAssetsPixel("local_0339", 0, 12363));
                add(Builder.buildAssetsPixel("local_0338", 0, 151363933));
                add(Builder.buildAssetsPixel("local_0337", 4, 7));
                add(Builder.buildAssetsPixel("local_0335", 0, 28755));
                add(Builder.buildAssetsPixel("local_0334", 4, 16464));
                add(Builder.buildAssetsPixel("local_0333", 0, 28753));
                add(Builder.buildAssetsPixel("local_0332", 8, 24631));
                add(Builder.buildAssetsPixel("local_0331", 8, 12364));
                add(Builder.buildAssetsPixel("local_0330", 4, 20527));
                add(Builder.buildAssetsPixel("local_0329", 0, 16462));
                add(Builder.buildAssetsPixel("local_0328", 8, 8263));
                add(Builder.buildAssetsPixel("local_0327", 0, 33849679));
                add(Builder.buildAssetsPixel("local_0324", 0, 32856));
                add(Builder.buildAssetsPixel("local_0322", 4, 20525));
                add(Builder.buildAssetsPixel("local_0321", 0, 16461));
                add(Builder.buildAssetsPixel("local_0320", 4, 12363));
                add(Builder.buildAssetsPixel("local_0318", 8, 36954));
                add(Builder.buildAssetsPixel("local_0317", 8, 32835));
                add(Builder.buildAssetsPixel("local_0316", 4, 32836));
                add(Builder.buildAssetsPixel("local_0315", 4, 151359833));
                add(Builder.buildAssetsPixel("local_0314", 8, 16920805));
                add(Builder.buildAssetsPixel("local_0313", 8, 1));
                add(Builder.buildAssetsPixel("local_0312", 0, 8263));
                add(Builder.buildAssetsPixel("local_0310", 8, 151363932));
                add(Builder.buildAssetsPixel("local_0308", 0, 16912600));
                add(Builder.buildAssetsPixel("local_0307", 0, 16462));
                add(Builder.buildAssetsPixel("local_0305", 4, 151363933));
                add(Builder.buildAssetsPixel("local_0304", 0, 151359833));
                add(Builder.buildAssetsPixel("local_0303", 0, 16904393));
                add(Builder.buildAssetsPixel("local_0302", 8, 16463));
                add(Builder.buildAssetsPixel("local_0301", 8, 24631));
                add(Builder.buildAssetsPixel("local_0300", 0, 16920812));
                add(Builder.buildAssetsPixel("local_0299", 0, 16916699));
                add(Builder.buildAssetsPixel("local_0298", 8, 8263));
                add(Builder.buildAssetsPixel("local_0296", 0, 84058389));
                add(Builder.buildAssetsPixel("local_0295", 4, 16920812));
                add(Builder.buildAssetsPixel("local_0294", 8, 16920804));
                add(Builder.buildAssetsPixel("local_0293", 8, 84078919));
                add(Builder.buildAssetsPixel("local_0292", 4, 28756));
                add(Builder.buildAssetsPixel("local_0291", 0, 32835));
                add(Builder.buildAssetsPixel("local_0290", 8, 16464));
                add(Builder.buildAssetsPixel("local_0289", 8, 36954));
                add(Builder.buildAssetsPixel("local_0288", 0, 151363932));
                add(Builder.buildAssetsPixel("local_0287", 0, 16912600));
                add(Builder.buildAssetsPixel("local_0286", 8, 28753));
                add(Builder.buildAssetsPixel("local_0284", 0, 151359833));
                add(Builder.buildAssetsPixel("local_0283", 8, 16920803));
                add(Builder.buildAssetsPixel("local_0282", 4, 24632));
                add(Builder.buildAssetsPixel("local_0281", 0, 28756));
                add(Builder.buildAssetsPixel("local_0280", 8, 36954));
                add(Builder.buildAssetsPixel("local_0279", 4, 16461));
                add(Builder.buildAssetsPixel("local_0276", 8, 8263));
                add(Builder.buildAssetsPixel("local_0275", 0, 32856));
                add(Builder.buildAssetsPixel("local_0274", 0, 24632));
                add(Builder.buildAssetsPixel("local_0273", 8, 12363));
                add(Builder.buildAssetsPixel("local_0272", 8, 32836));
                add(Builder.buildAssetsPixel("local_0271", 0, 12363));
                add(Builder.buildAssetsPixel("local_0270", 4, 32835));
                add(Builder.buildAssetsPixel("local_0269", 8, 12363));
                add(Builder.buildAssetsPixel("local_0268", 0, 151363932));
                add(Builder.buildAssetsPixel("local_0267", 8, 24631));
                add(Builder.buildAssetsPixel("local_0266", 0, 16916699));
                add(Builder.buildAssetsPixel("local_0265", 8, 24631));
                add(Builder.buildAssetsPixel("local_0264", 0, 151359833));
                add(Builder.buildAssetsPixel("local_0262", 4, 32835));
                add(Builder.buildAssetsPixel("local_0261", 4, 16912599));
                add(Builder.buildAssetsPixel("local_0260", 8, 8263));
                add(Builder.buildAssetsPixel("local_0259", 8, 16920803));
                add(Builder.buildAssetsPixel("local_0258", 0, 16461));
                add(Builder.buildAssetsPixel("local_0257", 8, 117600515));
                add(Builder.buildAssetsPixel("local_0256", 8, 24632));
                add(Builder.buildAssetsPixel("local_0255", 0, 84058395));
                add(Builder.buildAssetsPixel("local_0254", 8, 84070705));
                add(Builder.buildAssetsPixel("local_0253", 0, 84066606));
                add(Builder.buildAssetsPixel("local_0252", 0, 151363932));
                // As elsewhere in the local block, the second and third arguments vary
                // independently. This entry passes 8 with a third argument of 4, while local_0238
                // passes 0 with the same third argument 4. Any pairing between the two numbers
                // comes only from these literals; nothing derives one number from the other.
                add(Builder.buildAssetsPixel("local_0251", 8, 4));
                add(Builder.buildAssetsPixel("local_0250", 8, 36954));
                add(Builder.buildAssetsPixel("local_0249", 0, 8263));
                add(Builder.buildAssetsPixel("local_0248", 0, 151359833));
                add(Builder.buildAssetsPixel("local_0247", 4, 24631));
                add(Builder.buildAssetsPixel("local_0246", 8, 7));
                add(Builder.buildAssetsPixel("local_0244", 0, 8263));
                add(Builder.buildAssetsPixel("local_0243", 4, 28753));
                add(Builder.buildAssetsPixel("local_0241", 8, 12364));
                add(Builder.buildAssetsPixel("local_0240", 0, 16920805));
                add(Builder.buildAssetsPixel("local_0239", 8, 24632));
                add(Builder.buildAssetsPixel("local_0238", 0, 4));
                add(Builder.buildAssetsPixel("local_0237", 0, 16461));
                add(Builder.buildAssetsPixel("local_0236", 8, 32835));
                add(Builder.buildAssetsPixel("local_0235", 0, 32836));
                add(Builder.buildAssetsPixel("local_0234", 8, 28755));
                add(Builder.buildAssetsPixel("local_0233", 0, 16920802));
                add(Builder.buildAssetsPixel("local_0232", 4, 16912600));
                add(Builder.buildAssetsPixel("local_0231", 8, 151363932));
                add(Builder.buildAssetsPixel("local_0230", 8, 16920803));
                add(Builder.buildAssetsPixel("local_0228", 4, 12363));
                add(Builder.buildAssetsPixel("local_0227", 8, 84066608));
                add(Builder.buildAssetsPixel("local_0226", 4, 36954));
                add(Builder.buildAssetsPixel("local_0225", 4, 12364));
                add(Builder.buildAssetsPixel("local_0224", 8, 151363932));
                add(Builder.buildAssetsPixel("local_0222", 0, 84074814));
                add(Builder.buildAssetsPixel("local_0221", 4, 28756));
                add(Builder.buildAssetsPixel("local_0220", 4, 16462));
                add(Builder.buildAssetsPixel("local_0219", 8, 36954));
                add(Builder.buildAssetsPixel("local_0217", 0, 1));
                add(Builder.buildAssetsPixel("local_0216", 8, 32836));
                add(Builder.buildAssetsPixel("local_0215", 8, 117600511));
                add(Builder.buildAssetsPixel("local_0214", 0, 12363));
                add(Builder.buildAssetsPixel("local_0213", 8, 12363));
                add(Builder.buildAssetsPixel("local_0212", 0, 84066604));
                add(Builder.buildAssetsPixel("local_0211", 8, 16464));
                add(Builder.buildAssetsPixel("local_0210", 8, 12364));
                add(Builder.buildAssetsPixel("local_0209", 4, 36954));
                add(Builder.buildAssetsPixel("local_0208", 0, 24632));
                add(Builder.buildAssetsPixel("local_0206", 0, 24632));
                add(Builder.buildAssetsPixel("local_0205", 0, 16904394));
                add(Builder.buildAssetsPixel("local_0204", 4, 12363));
                add(Builder.buildAssetsPixel("local_0202", 8, 8265));
                add(Builder.buildAssetsPixel("local_0201", 4, 84066601));
                add(Builder.buildAssetsPixel("local_0200", 4, 24631));
                add(Builder.buildAssetsPixel("local_0199", 0, 12363));
                add(Builder.buildAssetsPixel("local_0198", 8, 16920804));
                add(Builder.buildAssetsPixel("local_0197", 0, 32835));
                add(Builder.buildAssetsPixel("local_0196", 4, 32856));
                add(Builder.buildAssetsPixel("local_0195", 8, 184632));
                add(Builder.buildAssetsPixel("local_0194", 0, 28711));
                add(Builder.buildAssetsPixel("local_0191", 0, 16912599));
                add(Builder.buildAssetsPixel("local_0190", 0, 8263));
                add(Builder.buildAssetsPixel("local_0189", 4, 151363932));
                add(Builder.buildAssetsPixel("local_0188", 4, 24632));
                add(Builder.buildAssetsPixel("local_0187", 0, 16461));
                add(Builder.buildAssetsPixel("local_0186", 0, 20523));
                add(Builder.buildAssetsPixel("local_0185", 8, 12363));
                add(Builder.buildAssetsPixel("local_0183", 8, 151363932));
                add(Builder.buildAssetsPixel("local_0182", 0, 151359833));
                add(Builder.buildAssetsPixel("local_0181", 0, 28753));
                add(Builder.buildAssetsPixel("local_0180", 8, 12363));
                add(Builder.buildAssetsPixel("local_0179", 0, 151359833));
                add(Builder.buildAssetsPixel("local_0178", 8, 151363932));
                add(Builder.buildAssetsPixel("local_0177", 0, 151363932));
                add(Builder.buildAssetsPixel("local_0176", 8, 12363));
                add(Builder.buildAssetsPixel("local_0175", 0, 32836));
                add(Builder.buildAssetsPixel("local_0174", 4, 12364));
                add(Builder.buildAssetsPixel("local_0172", 4, 8263));
                add(Builder.buildAssetsPixel("local_0171", 0, 20525));
                add(Builder.buildAssetsPixel("local_0169", 4, 84058388));
                add(Builder.buildAssetsPixel("local_0168", 8, 151363933));
                add(Builder.buildAssetsPixel("local_0167", 0, 4));
                add(Builder.buildAssetsPixel("local_0166", 8, 84058387));
                add(Builder.buildAssetsPixel("local_0165", 8, 16904400));
                add(Builder.buildAssetsPixel("local_0164", 0, 16912600));
                add(Builder.buildAssetsPixel("local_0163", 8, 16462));
                add(Builder.buildAssetsPixel("local_0161", 0, 12363));
                add(Builder.buildAssetsPixel("local_0160", 8, 4127));
                add(Builder.buildAssetsPixel("local_0159", 0, 28753));
                add(Builder.buildAssetsPixel("local_0158", 8, 151363932));
                add(Builder.buildAssetsPixel("local_0157", 8, 84070707));
                add(Builder.buildAssetsPixel("local_0156", 4, 33849679));
                add(Builder.buildAssetsPixel("local_0155", 8, 8263));
                add(Builder.buildAssetsPixel("local_0154", 0, 8265));
                add(Builder.buildAssetsPixel("local_0152", 4, 84058389));
                add(Builder.buildAssetsPixel("local_0151", 0, 24632));
                add(Builder.buildAssetsPixel("local_0150", 8, 24632));
                add(Builder.buildAssetsPixel("local_0149", 0, 7));
                add(Builder.buildAssetsPixel("local_0148", 8, 117600511));
                add(Builder.buildAssetsPixel("local_0146", 0, 16461));
                add(Builder.buildAssetsPixel("local_0145", 8, 20527));
                add(Builder.buildAssetsPixel("local_0144", 8, 151359833));
                add(Builder.buildAssetsPixel("local_0142", 8, 32835));
                add(Builder.buildAssetsPixel("local_0141", 8, 151359833));
                add(Builder.buildAssetsPixel("local_0140", 4, 84074813));
                add(Builder.buildAssetsPixel("local_0139", 8, 16464));
                add(Builder.buildAssetsPixel("local_0138", 4, 33849680));
                add(Builder.buildAssetsPixel("local_0137", 8, 151363932));
                add(Builder.buildAssetsPixel("local_0136", 0, 12363));
                add(Builder.buildAssetsPixel("local_0134", 0, 16912599));
                add(Builder.buildAssetsPixel("local_0133", 0, 4312));
                add(Builder.buildAssetsPixel("local_0132", 4, 16920803));
                add(Builder.buildAssetsPixel("local_0131", 8, 32856));
                add(Builder.buildAssetsPixel("local_0129", 8, 36954));
                add(Builder.buildAssetsPixel("local_0128", 8, 84078917));
                add(Builder.buildAssetsPixel("local_0126", 0, 24632));
                add(Builder.buildAssetsPixel("local_0125", 4, 16462));
                add(Builder.buildAssetsPixel("local_0123", 0, 32836));
                add(Builder.buildAssetsPixel("local_0122", 8, 28753));
                add(Builder.buildAssetsPixel("local_0120", 0, 84070706));
                add(Builder.buildAssetsPixel("local_0119", 8, 8265));
                add(Builder.buildAssetsPixel("local_0118", 0, 84066606));
                add(Builder.buildAssetsPixel("local_0117", 4, 28753));
                add(Builder.buildAssetsPixel("local_0116", 0, 16462));
                add(Builder.buildAssetsPixel("local_0115", 8, 16464));
                add(Builder.buildAssetsPixel("local_0114", 8, 84058388));
                add(Builder.buildAssetsPixel("local_0113", 0, 20527));
                add(Builder.buildAssetsPixel("local_0111", 8, 36954));
                add(Builder.buildAssetsPixel("local_0110", 4, 16920803));
                add(Builder.buildAssetsPixel("local_0109", 0, 33849679));
                add(Builder.buildAssetsPixel("local_0108", 8, 16912600));
                add(Builder.buildAssetsPixel("local_0107", 0, 32835));
                add(Builder.buildAssetsPixel("local_0106", 0, 151359833));
                add(Builder.buildAssetsPixel("local_0105", 8, 16924912));
                add(Builder.buildAssetsPixel("local_0103", 8, 28753));
                add(Builder.buildAssetsPixel("local_0102", 8, 32835));
                add(Builder.buildAssetsPixel("local_0101", 4, 16912600));
                add(Builder.buildAssetsPixel("local_0100", 0, 20525));
                add(Builder.buildAssetsPixel("local_0099", 4, 151363933));
                add(Builder.buildAssetsPixel("local_0098", 0, 32835));
                add(Builder.buildAssetsPixel("local_0097", 0, 32837));
                add(Builder.buildAssetsPixel("local_0096", 8, 16920804));
                add(Builder.buildAssetsPixel("local_0095", 8, 16920804));
                add(Builder.buildAssetsPixel("local_0093", 8, 16462));
                add(Builder.buildAssetsPixel("local_0092", 4, 151363933));
                add(Builder.buildAssetsPixel("local_0090", 0, 28732));
                add(Builder.buildAssetsPixel("local_0089", 8, 12363));
                add(Builder.buildAssetsPixel("local_0088", 0, 32835));
                add(Builder.buildAssetsPixel("local_0087", 8, 24631));
                add(Builder.buildAssetsPixel("local_0085", 4, 16912600));
                add(Builder.buildAssetsPixel("local_0084", 8, 28753));
                add(Builder.buildAssetsPixel("local_0083", 8, 16920803));
                add(Builder.buildAssetsPixel("local_0081", 8, 7));
                add(Builder.buildAssetsPixel("local_0079", 0, 12363));
                add(Builder.buildAssetsPixel("local_0078", 4, 16463));
                add(Builder.buildAssetsPixel("local_0077", 8, 16464));
                add(Builder.buildAssetsPixel("local_0076", 0, 28753));
                add(Builder.buildAssetsPixel("local_0075", 4, 28753));
                add(Builder.buildAssetsPixel("local_0074", 8, 24631));
                add(Builder.buildAssetsPixel("local_0073", 4, 32856));
                add(Builder.buildAssetsPixel("local_0072", 8, 24632));
                add(Builder.buildAssetsPixel("local_0070", 0, 12363));
                add(Builder.buildAssetsPixel("local_0069", 4, 4131));
                add(Builder.buildAssetsPixel("local_0068", 0, 12363));
                add(Builder.buildAssetsPixel("local_0066", 8, 32856));
                add(Builder.buildAssetsPixel("local_0065", 8, 4));
                add(Builder.buildAssetsPixel("local_0064", 0, 8263));
                add(Builder.buildAssetsPixel("local_0063", 4, 8265));
                // List order follows the order of these lines, not the numeric suffix of the name.
                // local_0057 is added here, before local_0062 on the next line. A caller that
                // needs entries ordered by suffix must sort the returned list itself rather than
                // rely on insertion order.
                add(Builder.buildAssetsPixel("local_0057", 0, 33849680));
                // local_0062 lands at the next index after local_0057, even though its suffix is
                // larger. Index lookups into the result should be derived from this line order
                // rather than from a name's number.
                add(Builder.buildAssetsPixel("local_0062", 8, 28753));
                add(Builder.buildAssetsPixel("local_0058", 8, 8263));
                add(Builder.buildAssetsPixel("local_0056", 0, 16916699));
                add(Builder.buildAssetsPixel("local_0054", 0, 32835));
                add(Builder.buildAssetsPixel("local_0053", 8, 151359833));
                add(Builder.buildAssetsPixel("local_0051", 8, 24632));
                add(Builder.buildAssetsPixel("local_0050", 4, 32835));
                add(Builder.buildAssetsPixel("local_0049", 0, 28753));
                add(Builder.buildAssetsPixel("local_0048", 8, 28753));
                add(Builder.buildAssetsPixel("local_0047", 4, 8263));
                add(Builder.buildAssetsPixel("local_0046", 8, 32835));
                add(Builder.buildAssetsPixel("local_0045", 0, 16462));
                add(Builder.buildAssetsPixel("local_0043", 4, 8265));
                add(Builder.buildAssetsPixel("local_0042", 0, 1));
                add(Builder.buildAssetsPixel("local_0039", 8, 32835));
                add(Builder.buildAssetsPixel("local_0038", 0, 33857876));
                add(Builder.buildAssetsPixel("local_0037", 0, 36954));
                add(Builder.buildAssetsPixel("local_0036", 8, 117600515));
                // This is the only literal in the list written with an L suffix. Its value is far
                // above the int maximum of 2147483647, so it must be a long literal to compile.
                // Because this call compiles, buildAssetsPixel's third parameter must accept a
                // long. Every other third argument is an int literal that Java widens to fit that
                // same parameter. Removing the L would turn this line into a compile error for an
                // out-of-range int.
                add(Builder.buildAssetsPixel("local_0035", 8, 1975891131494608L));
                add(Builder.buildAssetsPixel("local_0034", 4, 24632));
                add(Builder.buildAssetsPixel("local_0033", 8, 20524));
                add(Builder.buildAssetsPixel("local_0032", 0, 24631));
                add(Builder.buildAssetsPixel("local_0031", 0, 24632));
                add(Builder.buildAssetsPixel("local_0029", 0, 36954));
                add(Builder.buildAssetsPixel("local_0028", 8, 117600511));
                // Large third arguments, like this one at more than eighty million, still fit in
                // an int. They need no suffix because they stay below the int maximum. Only values
                // above 2147483647, as on the local_0035 line, require a long literal here.
                add(Builder.buildAssetsPixel("local_0027", 8, 84058400));
                add(Builder.buildAssetsPixel("local_0026", 4, 28732));
                add(Builder.buildAssetsPixel("local_0025", 0, 151363932));
                add(Builder.buildAssetsPixel("local_0024", 8, 4));
                add(Builder.buildAssetsPixel("local_0023", 0, 32835));
                add(Builder.buildAssetsPixel("local_0022", 0, 151359833));
                add(Builder.buildAssetsPixel("local_0021", 8, 12363));
                add(Builder.buildAssetsPixel("local_0020", 8, 8265));
                add(Builder.buildAssetsPixel("local_0019", 0, 84070706));
                add(Builder.buildAssetsPixel("local_0018", 0, 8265));
                add(Builder.buildAssetsPixel("local_0016", 0, 12363));
                add(Builder.buildAssetsPixel("local_0015", 0, 24632));
                add(Builder.buildAssetsPixel("local_0014", 8, 32835));
                add(Builder.buildAssetsPixel("local_0013", 8, 16920803));
                // This entry passes 0 as the second argument and repeats a third argument already
                // used by local_0028 and other entries. It shows again that the same argument pair
                // can appear under different names within one returned list.
                add(Builder.buildAssetsPixel("local_0012", 0, 117600511));
                add(Builder.buildAssetsPixel("local_0011", 0, 24632));
                add(Builder.buildAssetsPixel("local_0010", 4, 151359833));
                add(Builder.buildAssetsPixel("local_0008", 0, 84058391));
                add(Builder.buildAssetsPixel("local_0007", 4, 12363));
                add(Builder.buildAssetsPixel("local_0006", 0, 32835));
                add(Builder.buildAssetsPixel("local_0004", 8, 32835));
                add(Builder.buildAssetsPixel("local_0003", 0, 4308));
                add(Builder.buildAssetsPixel("local_0002", 8, 33849679));
                // local_0001 is the final add, so it sits at index 426, the last index of the
                // returned list. That gives a size of 427, which is 90 internal plus 337 local
                // entries. Appending a new entry after this line would put it at index 427 and
                // leave every existing index unchanged.
                add(Builder.buildAssetsPixel("local_0001", 4, 16461));
            }
        };
    }

}
