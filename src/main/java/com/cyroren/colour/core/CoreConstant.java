/*
 * Two fixed lookup tables that callers index directly. The first is an ordered list of 36 drawable
 * resources, p_0 to p_35. The second is a 71-entry palette of opaque ARGB colours. Neither table
 * is computed at runtime.
 */
package com.cyroren.colour.core;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;

import com.cyroren.colour.R;

public final class CoreConstant {
    /**
     * Entries run from p_0 at index 0 to p_35 at index 35, so an index maps straight to the
     * drawable with the same number. Valid indexes are 0 to 35.
     */
    @IdRes
    public static final int[] VIDEO_FRAME = new int[]{
            R.drawable.p_0,
            R.drawable.p_1,
            R.drawable.p_2,
            R.drawable.p_3,
            R.drawable.p_4,
            R.drawable.p_5,
            R.drawable.p_6,
            R.drawable.p_7,
            R.drawable.p_8,
            R.drawable.p_9,
            R.drawable.p_10,
            R.drawable.p_11,
            R.drawable.p_12,
            R.drawable.p_13,
            R.drawable.p_14,
            R.drawable.p_15,
            R.drawable.p_16,
            R.drawable.p_17,
            R.drawable.p_18,
            R.drawable.p_19,
            R.drawable.p_20,
            R.drawable.p_21,
            R.drawable.p_22,
            R.drawable.p_23,
            R.drawable.p_24,
            R.drawable.p_25,
            R.drawable.p_26,
            R.drawable.p_27,
            R.drawable.p_28,
            R.drawable.p_29,
            R.drawable.p_30,
            R.drawable.p_31,
            R.drawable.p_32,
            R.drawable.p_33,
            R.drawable.p_34,
            R.drawable.p_35
    };

    /**
     * Every entry has alpha 0xFF. Index 0 is black. Indexes 1 to 21 are saturated hues running
     * from red through green and blue to magenta and pink. Index 22 is black again. Indexes 23 to
     * 26 are greys rising to near white 0xFFFAFAFA. Indexes 27 to 48 are light tints, and 49 to 70
     * are dark shades, so valid indexes are 0 to 70.
     */
    @ColorInt
    public static int[] COLOR_CARD = new int[]{
            0xFF000000,
            0xFFFF1A1B,
            0xFFFF4F17,
            0xFFFF8307,
            0xFFFFBF00,
            0xFFFFFF0D,
            0xFFC3F82A,
            0xFF8CEF2A,
            0xFF52ED1D,
            0xFF10E10B,
            0xFF06E97C,
            0xFF14FFC5,
            0xFF26FFFF,
            0xFF14C5FF,
            0xFF3399FF,
            0xFF3266FF,
            0xFF3434E1,
            0xFF6736FF,
            0xFF9933FF,
            0xFFCC32FF,
            0xFFFF32FF,
            0xFFF63093,
            0xFF000000,
            0xFF5D5D5D,
            0xFFA0A0A0,
            0xFFCCCCCC,
            0xFFFAFAFA,
            0xFFFF9797,
            0xFFFFB196,
            0xFFFFD0A0,
            0xFFFFE69B,
            0xFFFFFFA8,
            0xFFECFFB0,
            0xFFD6FFAC,
            0xFFC3FFAD,
            0xFFA1EF9F,
            0xFF9BF5C8,
            0xFFA2FFE8,
            0xFFA5F5F5,
            0xFFA7EAFF,
            0xFFBBDDFF,
            0xFFAFC3FF,
            0xFFAFAFFD,
            0xFFB39DF4,
            0xFFD3A7FF,
            0xFFE9A4FF,
            0xFFFFA5FF,
            0xFFFE98CD,
            0xFFFF86AC,
            0xFF781516,
            0xFF8E2C0C,
            0xFF753E07,
            0xFF967008,
            0xFF6E6D02,
            0xFF719800,
            0xFF4FA000,
            0xFF228500,
            0xFF007900,
            0xFF0B733F,
            0xFF007B5B,
            0xFF007372,
            0xFF00506D,
            0xFF0653A4,
            0xFF072889,
            0xFF290690,
            0xFF3F0778,
            0xFF5E047E,
            0xFF8B028C,
            0xFF720972,
            0xFF670B50,
            0xFF470727
    };


}
