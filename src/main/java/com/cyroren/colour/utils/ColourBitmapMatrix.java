package com.cyroren.colour.utils;

import android.graphics.Bitmap;

import com.cyroren.colour.utils.exception.NullBitmapException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Analyses a picture into the numbered grid and its palette. Matrix longs keep the colour in the
 * high 32 bits, an index in bits 0 to 23, the isTrue flag in bits 24 to 27 and the user-colour
 * flag in bits 28 to 31.
 * <p>
 * Background pixels (transparent, or white with alpha at least 0xfc, as in ColorBitmapUtils) get
 * 0. Every other pixel gets its grey value (as ColorBitmapUtils makes it, opaque) as the colour,
 * clear flags and the 1-based index of its colour in the pool. The pool holds the distinct source
 * colours in order of first appearance, scanning rows top to bottom and each row left to right.
 * <p>
 * The "handle" methods below stood for a native library; they are plain Java now and the handle
 * is unused.
 */
public final class ColourBitmapMatrix {

    private long mNativeObj;
    private long[][] mMatrix;
    private int[] mColorPool;

    public ColourBitmapMatrix() {
        mNativeObj = init();
    }

    public void analyze(Bitmap bitmap) throws NullBitmapException {
        if (bitmap == null) {
            throw new NullBitmapException();
        }
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        // Zero-sized bitmaps are rejected like null ones.
        if (width <= 0 || height <= 0) {
            throw new NullBitmapException();
        }
        final int[] buf = new int[width * height];
        bitmap.getPixels(buf, 0, width, 0, 0, width, height);
        analyzeNative(mNativeObj, buf, width, height);
    }

    public void freeMemory() {
        releaseData(mNativeObj);
    }

    public long[][] getBitmapMatrix() {
        return getBitmapMatrix(mNativeObj);
    }

    public int[] getColorPool() {
        return getColorPool(mNativeObj);
    }

    /**
     * Only finalize passes the handle to release; freeMemory calls releaseData.
     */
    @Override
    protected void finalize() throws Throwable {
        release(mNativeObj);
        super.finalize();
    }

    private void analyzeNative(long nativeObject, int[] pixels, int width, int height) {
        final Map<Integer, Integer> indices = new LinkedHashMap<>();
        final long[][] matrix = new long[height][width];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                final int color = pixels[row * width + col];
                if (ColorBitmapUtils.isBackground(color)) continue;
                Integer index = indices.get(color);
                if (index == null) {
                    index = indices.size() + 1;
                    indices.put(color, index);
                }
                matrix[row][col] = setColorFromMatrixLong(index, 0xFF000000 | ColorBitmapUtils.toGray(color));
            }
        }
        final int[] pool = new int[indices.size()];
        int i = 0;
        for (int color : indices.keySet()) pool[i++] = color;
        mMatrix = matrix;
        mColorPool = pool;
    }

    private long[][] getBitmapMatrix(long nativeObject) {
        return mMatrix;
    }

    public static int getColorFromMatrixLong(long element) {
        return (int) (element >>> 32);
    }

    private int[] getColorPool(long nativeObject) {
        return mColorPool;
    }

    public static int[] getDataFromMatrixLong(long element) {
        return new int[]{
                (int) (element >>> 32), (int) element
        };
    }

    public static int getIndexFromMatrixLong(long element){
        // The index ranges from 0 to 16777215.
        return 0xFFFFFF & (int) element;
    }

    public static boolean getIsTrueFromMatrixLong(long element) {
        return (0xF000000 & (int) element) != 0;
    }

    public static boolean getIsUserColorFromMatrixLong(long element) {
        // Any of bits 28 to 31 counts as set.
        return (0xF0000000 & (int) element) != 0;
    }

    private long init() {
        return 0;
    }

    private void release(long nativeObject) {
    }

    private void releaseData(long nativeObject) {
    }

    public static long setColorFromMatrixLong(long element, int color) {
        // Keeps the low 32 bits. The mask stops a negative colour, such as one with alpha 0x80 or
        // more, from sign-extending over them.
        return (element << 32 >>> 32) | (((long) color & 0xFFFFFFFFL) << 32);
    }

    public static long setIsTrueFromMatrixLong(long element, boolean isTrue) {
        return isTrue ? (element | 0xF000000L) : (element & ~0xF000000L);
    }

    public static long setIsUserColorFromMatrixLong(long element, boolean isUserColor) {
        // Setting turns on only bit 28; clearing turns off all of bits 28 to 31.
        return isUserColor ? (element | 0x10000000L) : (element & ~0xF0000000L);
    }

}
