package com.cyroren.colour.utils;

import android.graphics.Bitmap;

import androidx.annotation.FloatRange;

public final class ColorBitmapUtils {
    static {
        // Needed by the native colorToGrayFromBitmap.
        System.loadLibrary("NoColor");
    }

    public static Bitmap convertGrayBitmap(Bitmap src, boolean isOverwriteSrc) {
        return convertGrayBitmap(src, isOverwriteSrc, (byte) 0xff);
    }

    public static Bitmap convertGrayBitmap(Bitmap src, boolean isOverwriteSrc, @FloatRange(from = 0f, to = 1f) float opacity) {
        // Opacity 1 gives 255, which becomes the byte 0xff, and 0.5 gives 127.
        return convertGrayBitmap(src, isOverwriteSrc, (byte) (opacity * 255));
    }

    private static Bitmap convertGrayBitmap(Bitmap src, boolean isOverwriteSrc, byte opacity) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        final int w = src.getWidth();
        final int h = src.getHeight();
        if (w == 0 || h == 0) {
            return null;
        }
        // When this flag is true, src is left untouched and a new ARGB_8888 gray copy is returned.
        if (isOverwriteSrc) {
            final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            colorToGrayFromBitmap(src, bitmap, opacity);
            return bitmap;
        }
        // An RGB_565 bitmap is converted in place and returned. Any other config is copied and src
        // is recycled, so callers must not touch src afterwards.
        if (src.getConfig() == Bitmap.Config.RGB_565) {
            convertGrayBitmap(src, opacity);
            return src;
        }
        final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        colorToGrayFromBitmap(src, bitmap, opacity);
        src.recycle();
        return bitmap;
    }

    private static void convertGrayBitmap(Bitmap src, byte opacity) {
        int[] data = new int[src.getWidth() * src.getHeight()];
        src.getPixels(data, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        int alpha;
        for (int i = 0; i < data.length; i++) {
            alpha = data[i];
            // Fully transparent pixels, and white pixels with alpha at least 0xfc, become
            // transparent. alpha << 8 equals 0xffffff00 only when R, G and B are all 0xff.
            if (alpha == 0 || (alpha << 8) == 0xffffff00 && (alpha >>> 24) >= 0xfc) {
                data[i] = 0;
                continue;
            }
            // luminance with weights in 1/1024 units
            final int gray = ((((alpha & 0x00FF0000) >>> 16) * 0x133)
                    + (((alpha & 0x0000FF00) >>> 8) * 0x25C)
                    + ((alpha & 0x000000FF) * 0x71))
                    >>> 10;
            // Weights 307 + 604 + 113 = 1024, so white stays 255. opacity sign-extends, but << 24
            // drops the extra bits.
            data[i] = (opacity << 24
                    | (gray << 16)
                    | (gray << 8)
                    | (gray));
        }
        src.setPixels(data, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
    }

    private static native void colorToGrayFromBitmap(Bitmap src, Bitmap dst, byte opacity);
}
