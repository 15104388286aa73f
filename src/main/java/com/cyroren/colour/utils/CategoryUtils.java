/*
 * Tests whether a 12-bit category code appears among the codes packed into a long, scanning from
 * the low bits; code 0 matches every value.
 */
package com.cyroren.colour.utils;

public final class CategoryUtils {
    public static boolean isInclude(final long categories, final long category) {
        if (category == 0L){
            return true;
        }
        long c = categories;
        do {
            if ((c & 0xFFFL) == category) {
                return true;
            }
            c >>>= 12;
        } while (c > 0);
        return false;
    }
}
