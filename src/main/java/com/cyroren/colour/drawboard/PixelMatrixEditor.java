/*
 * Edits single cells of a caller-owned two-dimensional array of packed long values through a
 * chained cursor. setPosition picks the cell, and each setter rewrites only that cell through a
 * ColourBitmapMatrix helper. The array reference is stored as given, so the caller sees edits
 * directly.
 */
package com.cyroren.colour.drawboard;

import com.cyroren.colour.utils.ColourBitmapMatrix;

final class PixelMatrixEditor {
    private final long[][] matrix;
    /**
     * Cursor position; both are 0 until setPosition is called, so setters before it edit cell
     * [0][0].
     */
    private int row, column;

    PixelMatrixEditor(long[][] matrix) {
        this.matrix = matrix;
    }

    final PixelMatrixEditor setPosition(int row, int column) {
        this.row = row;
        this.column = column;
        return this;
    }

    final PixelMatrixEditor setColor(int color) {
        matrix[row][column] = ColourBitmapMatrix.setColorFromMatrixLong(matrix[row][column], color);
        return this;
    }

    final PixelMatrixEditor setIsTrue(boolean isTrue) {
        matrix[row][column] = ColourBitmapMatrix.setIsTrueFromMatrixLong(matrix[row][column], isTrue);
        return this;
    }

    final PixelMatrixEditor setIsUserColor(boolean isUserColor) {
        matrix[row][column] = ColourBitmapMatrix.setIsUserColorFromMatrixLong(matrix[row][column], isUserColor);
        return this;
    }
}
