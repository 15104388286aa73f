/*
 * Stores and loads a picture's saved colours in the Paper book "colors", keyed by an id taken from
 * the picture's path.
 */
package com.cyroren.colour.utils;

import androidx.annotation.ColorInt;

import com.cyroren.colour.data.color.Colors;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public final class CustomColorHelper {

    /**
     * Uses the last path segment, or the one before it when the last is two characters or fewer;
     * for example, "art/cat/1" gives "cat" and "art/cat" gives "cat".
     */
    public static String pathToColorId(String path) {
        final String[] split = path.split("/");
        path = split[split.length - 1];
        if (path.length() <= 2) {
            return split[split.length - 2];
        }
        return path;
    }

    /**
     * Boxes each colour into a list, keeping their order, and writes the list under the id.
     */
    public static void writeColorsById(@ColorInt int[] colors, String id) {
        final Colors data = new Colors();
        final List<Integer> list = new ArrayList<>();
        for (int color : colors) {
            list.add(color);
        }
        data.setColors(list);
        Paper.book("colors").write(id, data);
    }

    public static void deleteColorFile(String id) {
        if (id == null) {
            return;
        }
        Paper.book("colors").delete(id);
    }

    public static void deleteColorFileConfig(String path) {
        deleteColorFile(pathToColorId(path));
    }

    public static Colors readColors(String path) {
        return Paper.book("colors").read(pathToColorId(path));
    }

    public static Colors readColorsById(String id) {
        return Paper.book("colors").read(id);
    }

    public static void writeColors(@ColorInt int[] colors, String path) {
        writeColorsById(colors, pathToColorId(path));
    }
}
