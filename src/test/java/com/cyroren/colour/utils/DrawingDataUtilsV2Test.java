/*
 * Writes a save file whose two records carry a stale palette index, then checks that
 * DrawingDataUtilsV2.loadUserDataWithUpdateCommit, given the palette ColourBitmapMatrix.analyze
 * takes from a 3×2 picture, gives each record its index by colour, paints the user bitmap and the
 * board grid, and writes the file back with the new indices. painted() builds a cell the way the
 * board holds it, so the loaded grid can be compared cell for cell.
 */
package com.cyroren.colour.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.cyroren.colour.data.DataUtils;
import com.cyroren.colour.data.DrawingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingDataUtilsV2Test {
    private static final int GREEN = 0xFF20A040;
    private static final int RED = 0xFFC02020;

    /**
     * A painted cell of the picture's palette entry index (1-based), as the board stores it.
     */
    private static long painted(int index, int colour, boolean isTrue) {
        long cell = ColourBitmapMatrix.setIsUserColorFromMatrixLong(index, true);
        cell = ColourBitmapMatrix.setIsTrueFromMatrixLong(cell, isTrue);
        return ColourBitmapMatrix.setColorFromMatrixLong(cell, colour);
    }

    @Test
    public void savesWithoutAPaletteGetTheirIndicesBackByColour() throws Exception {
        // The config folder may not exist yet in a fresh Robolectric run, and FileOutputStream
        // does not create missing folders.
        new File(PathUtils.getConfigFolder()).mkdirs();
        // nanoTime makes the file name differ between runs, so no earlier file is reused.
        String path = PathUtils.getConfigFolder() + System.nanoTime() + ".colour";
        DataUtils.WriteDrawingData writer = new DataUtils.WriteDrawingData(path);
        // Old saves: the applied index in the records is stale.
        writer.write(new DrawingData(0, 0, painted(1, GREEN, true), 7));
        // Keeps RED's RGB under another alpha byte; the assertion on index[1][2] shows the loader
        // still finds RED's palette entry.
        writer.write(new DrawingData(2, 1, painted(2, 0x8f000000 | (RED & 0xffffff), false), 7));
        writer.close();
        try (FileOutputStream out = new FileOutputStream(path, true)) {
            out.write(new byte[5]);   // a cut-off record is ignored
        }

        Bitmap picture = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        picture.setPixel(0, 0, GREEN);
        picture.setPixel(2, 1, RED);
        ColourBitmapMatrix matrix = new ColourBitmapMatrix();
        matrix.analyze(picture);
        long[][] grid = matrix.getBitmapMatrix();
        // Indexed [row][column], so record (2, 1) lands in index[1][2].
        short[][] index = new short[2][3];
        Bitmap user = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);

        assertTrue(DrawingDataUtilsV2.loadUserDataWithUpdateCommit(grid, path, user, matrix, index));
        assertEquals(1, index[0][0]);
        assertEquals(2, index[1][2]);
        assertEquals(GREEN, user.getPixel(0, 0));
        assertEquals(painted(1, GREEN, true), grid[0][0]);
        List<DrawingData> rewritten = DataUtils.loadUserData(path);
        assertEquals(2, rewritten.size());
        assertEquals(1, rewritten.get(0).index);
        assertEquals(2, rewritten.get(1).index);
        assertEquals(Arrays.asList(GREEN, RED), CustomColorHelper.readColors(path).getColors());
    }
}
