package com.cyroren.colour.utils;

import android.graphics.Bitmap;

import androidx.annotation.FloatRange;

public final class ColorBitmapUtils {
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
        // A mutable RGB_565 bitmap is converted in place and returned. Any other bitmap is copied and
        // src is recycled, so callers must not touch src afterwards.
        if (src.getConfig() == Bitmap.Config.RGB_565 && src.isMutable()) {
            convertGrayBitmap(src, opacity);
            return src;
        }
        final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        colorToGrayFromBitmap(src, bitmap, opacity);
        src.recycle();
        return bitmap;
    }

    private static void convertGrayBitmap(Bitmap src, byte opacity) {
        colorToGrayFromBitmap(src, src, opacity);
    }

    private static void toGray(int[] data, byte opacity) {
        for (int i = 0; i < data.length; i++) {
            if (isBackground(data[i])) {
                data[i] = 0;
                continue;
            }
            // opacity sign-extends, but << 24 drops the extra bits.
            data[i] = opacity << 24 | toGray(data[i]);
        }
    }

    /**
     * Fully transparent pixels, and white pixels with alpha at least 0xfc, are background.
     * alpha << 8 equals 0xffffff00 only when R, G and B are all 0xff.
     */
    static boolean isBackground(int alpha) {
        return alpha == 0 || (alpha << 8) == 0xffffff00 && (alpha >>> 24) >= 0xfc;
    }

    /**
     * @return the grey RGB of the pixel, alpha 0.
     */
    static int toGray(int alpha) {
        // luminance with weights in 1/1024 units. Weights 307 + 604 + 113 = 1024, so white stays
        // 255.
        final int gray = ((((alpha & 0x00FF0000) >>> 16) * 0x133)
                + (((alpha & 0x0000FF00) >>> 8) * 0x25C)
                + ((alpha & 0x000000FF) * 0x71))
                >>> 10;
        return (gray << 16)
                | (gray << 8)
                | (gray);
    }

    /**
     * Writes the grey version of src into dst, a bitmap of the same size.
     */
    private static void colorToGrayFromBitmap(Bitmap src, Bitmap dst, byte opacity) {
        final int w = src.getWidth();
        final int h = src.getHeight();
        final int[] data = new int[w * h];
        src.getPixels(data, 0, w, 0, 0, w, h);
        toGray(data, opacity);
        dst.setPixels(data, 0, w, 0, 0, w, h);
    }
}
