/*
 * Makes grey copies of bitmaps. It reads the pixels into an int array, passes the array to a
 * native routine from the library loaded below, and writes the returned array into a new bitmap of
 * the same size. A null input, or one with zero width or height, gives null.
 */
package com.cyroren.colour.utils;

import android.graphics.Bitmap;

public final class ColourBitmapUtils {

    static {
        // Loaded once when the class is initialised; the native methods cannot link without it.
        System.loadLibrary("colour-native");
    }

    public static Bitmap toGrayscale(Bitmap originImg) {
        Bitmap result = null;
        if (originImg != null) {
            int width = originImg.getWidth();
            int height = originImg.getHeight();
            if (width != 0 && height != 0) {
                // Pixels are stored row by row with a stride of width, so a 3x2 bitmap gives 6
                // ints, with pixel (x, y) at index y*3+x.
                int[] pixels = new int[width * height];
                originImg.getPixels(pixels, 0, width, 0, 0, width, height);
                int[] pixelsGray = colorToGray(pixels, width, height);
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                result.setPixels(pixelsGray, 0, width, 0, 0, width, height);
            }
        }
        return result;
    }

    public static Bitmap toGrayscaleAlpha(Bitmap originImg, float fixAlpha) {
        Bitmap result = null;
        if (originImg != null) {
            int width = originImg.getWidth();
            int height = originImg.getHeight();
            if (width != 0 && height != 0) {
                int[] pixels = new int[width * height];
                originImg.getPixels(pixels, 0, width, 0, 0, width, height);
                int[] pixelsGray = colorToGrayAlpha(pixels, width, height, fixAlpha);
                // ARGB_4444 keeps only 4 bits per channel of what the native routine returns.
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                result.setPixels(pixelsGray, 0, width, 0, 0, width, height);
            }
        }
        return result;
    }

    // Implemented in the "colour-native" library.
    private native static int[] colorToGray(int[] pixels, int width, int height);

    private native static int[] colorToGrayAlpha(int[] pixels, int width, int height, float fixAlpha);
}
