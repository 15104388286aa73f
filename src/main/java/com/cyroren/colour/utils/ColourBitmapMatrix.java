package com.cyroren.colour.utils;

import android.graphics.Bitmap;

import com.cyroren.colour.utils.exception.NullBitmapException;

/**
 * Holds a handle to a native object. Matrix longs keep the colour in the high 32 bits, an index in
 * bits 0 to 23, the isTrue flag in bits 24 to 27 and the user-colour flag in bits 28 to 31.
 */
public final class ColourBitmapMatrix {
    static {
        System.loadLibrary("NoColor");
    }

    private long mNativeObj;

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

    private native void analyzeNative(long nativeObject, int[] pixels, int width, int height);

    private native long[][] getBitmapMatrix(long nativeObject);

    public static int getColorFromMatrixLong(long element) {
        return (int) (element >>> 32);
    }

    private native int[] getColorPool(long nativeObject);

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

    private native long init();

    private native void release(long nativeObject);

    private native void releaseData(long nativeObject);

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
