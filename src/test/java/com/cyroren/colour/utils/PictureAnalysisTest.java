/*
 * Checks ColourBitmapMatrix.analyze and ColorBitmapUtils.convertGrayBitmap against a 3×2 picture.
 * analyze is expected to give a palette in order of first appearance that leaves out white and
 * transparent pixels, and a grid of cells holding a 1-based palette index and the pixel's grey,
 * with both flags clear; a null picture throws NullBitmapException. gray() repeats the grey
 * formula, so expected pixels are computed rather than written out.
 */
package com.cyroren.colour.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The Java bodies of the former native code: grid, palette and grey picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureAnalysisTest {
    private static final int RED = 0xFFC02020;
    private static final int GREEN = 0xFF20A040;
    private static final int BLUE = 0xFF3040D0;

    /**
     * Row 0: green red white; row 1: transparent blue green.
     */
    private static Bitmap picture() {
        // Pixels not set stay 0, fully transparent, which is how (0, 1) becomes an empty cell.
        Bitmap bmp = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bmp.setPixel(0, 0, GREEN);
        bmp.setPixel(1, 0, RED);
        bmp.setPixel(2, 0, 0xFFFFFFFF);
        bmp.setPixel(1, 1, BLUE);
        bmp.setPixel(2, 1, GREEN);
        return bmp;
    }

    private static int gray(int c) {
        // Weighted sum of red, green and blue over 1024; for GREEN 0xFF20A040 it is 32*307 +
        // 160*604 + 64*113 = 113696, and 113696 >> 10 = 111.
        int g = (((c >> 16) & 0xff) * 307 + ((c >> 8) & 0xff) * 604 + (c & 0xff) * 113) >> 10;
        // Multiplying by 0x010101 copies the grey byte into red, green and blue under an opaque
        // alpha, so GREEN becomes 0xFF6F6F6F.
        return 0xFF000000 | g * 0x010101;
    }

    @Test
    public void analyzeGivesPaletteInFirstAppearanceOrderAndNumberedGrid() throws Exception {
        ColourBitmapMatrix matrix = new ColourBitmapMatrix();
        matrix.analyze(picture());
        assertArrayEquals(new int[]{GREEN, RED, BLUE}, matrix.getColorPool());

        long[][] grid = matrix.getBitmapMatrix();
        assertEquals(2, grid.length);
        assertEquals(3, grid[0].length);
        // Index 0 with colour 0 marks both the white pixel and the transparent one; the other
        // cells hold 1-based palette positions.
        int[][] indices = {{1, 2, 0}, {0, 3, 1}};
        int[][] colours = {{GREEN, RED, 0}, {0, BLUE, GREEN}};
        for (int r = 0; r < 2; r++) {
            for (int c = 0; c < 3; c++) {
                long cell = grid[r][c];
                assertEquals(indices[r][c], ColourBitmapMatrix.getIndexFromMatrixLong(cell));
                int expected = colours[r][c] == 0 ? 0 : gray(colours[r][c]);
                assertEquals(expected, ColourBitmapMatrix.getColorFromMatrixLong(cell));
                assertFalse(ColourBitmapMatrix.getIsTrueFromMatrixLong(cell));
                assertFalse(ColourBitmapMatrix.getIsUserColorFromMatrixLong(cell));
            }
        }
    }

    @Test(expected = com.cyroren.colour.utils.exception.NullBitmapException.class)
    public void analyzeRejectsMissingPicture() throws Exception {
        new ColourBitmapMatrix().analyze(null);
    }

    @Test
    public void grayConversionFollowsTheFormulaAndKeepsBackgroundClear() {
        Bitmap src = picture();
        // With true the source stays usable, unlike the false call below.
        Bitmap gray = ColorBitmapUtils.convertGrayBitmap(src, true);
        assertFalse(src.isRecycled());
        assertEquals(gray(GREEN), gray.getPixel(0, 0));
        assertEquals(gray(RED), gray.getPixel(1, 0));
        // White turns clear, not grey, just as the transparent pixel does.
        assertEquals(0, gray.getPixel(2, 0));
        assertEquals(0, gray.getPixel(0, 1));
        assertEquals(gray(BLUE), gray.getPixel(1, 1));
        // Without overwriting, an ARGB_8888 source is copied and recycled.
        Bitmap other = picture();
        Bitmap copy = ColorBitmapUtils.convertGrayBitmap(other, false);
        assertEquals(gray(BLUE), copy.getPixel(1, 1));
        assertEquals(true, other.isRecycled());
    }
}
