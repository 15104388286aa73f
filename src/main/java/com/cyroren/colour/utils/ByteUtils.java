/*
 * Reads and writes shorts, ints and longs in byte arrays in little-endian order, with the least
 * significant byte at index.
 */
package com.cyroren.colour.utils;

public class ByteUtils {
    /**
     * Writes bytes index to index+3; for example, 0x11223344 at 0 gives bb[0]=0x44 and bb[3]=0x11.
     * The caller must leave room for all four bytes.
     */
    public static void putInt(byte[] bb, int x, int index) {
        // 由高位到低位
        bb[index + 3] = (byte) (x >> 24);
        bb[index + 2] = (byte) (x >> 16);
        bb[index + 1] = (byte) (x >> 8);
        bb[index] = (byte) x;
    }

    public static void putLong(byte[] bb, long x, int index) {
        bb[index + 7] = (byte) (x >> 56);
        bb[index + 6] = (byte) (x >> 48);
        bb[index + 5] = (byte) (x >> 40);
        bb[index + 4] = (byte) (x >> 32);
        bb[index + 3] = (byte) (x >> 24);
        bb[index + 2] = (byte) (x >> 16);
        bb[index + 1] = (byte) (x >> 8);
        bb[index] = (byte) x;
    }

    public static void putShort(byte[] bb, short x, int index) {
        bb[index + 1] = (byte) (x >> 8);
        bb[index] = (byte) x;
    }

    public static int getInt(byte[] bb, int index) {
        // Each byte is masked with 0xff so its sign does not spread into the higher bytes.
        return (int) ((((bb[index + 3] & 0xff) << 24)
                | ((bb[index + 2] & 0xff) << 16)
                | ((bb[index + 1] & 0xff) << 8)
                | ((bb[index] & 0xff) << 0)));
    }

    public static long getLong(byte[] bb, int index) {
        return ((((long) bb[index + 7] & 0xff) << 56)
                | (((long) bb[index + 6] & 0xff) << 48)
                | (((long) bb[index + 5] & 0xff) << 40)
                | (((long) bb[index + 4] & 0xff) << 32)
                | (((long) bb[index + 3] & 0xff) << 24)
                | (((long) bb[index + 2] & 0xff) << 16)
                | (((long) bb[index + 1] & 0xff) << 8)
                | (((long) bb[index] & 0xff) << 0));
    }

    public static short getShort(byte[] bb, int index) {
        // The high byte is left unmasked; its sign extension lands above bit 15 and is dropped by
        // the short cast.
        return (short) ((((bb[index + 1]) << 8)
                | ((bb[index] & 0xff) << 0)));
    }
}
