package com.cyroren.colour.drawboard;

/**
 * A cell waiting for the one-click fill: x is the column, y the row, colorIndex the 0-based
 * palette index.
 */
final class PendingCell {
    final int x;
    final int y;
    final int colorIndex;

    PendingCell(int x, int y, int colorIndex) {
        this.x = x;
        this.y = y;
        this.colorIndex = colorIndex;
    }
}
