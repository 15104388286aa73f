package com.cyroren.colour.data;

/**
 * One painted cell: x is the column, y the row, index the 1-based palette index the user applied
 * (0 = none) and data the matrix long after the change (see ColourBitmapMatrix).
 */
public class DrawingData {
    public int x;
    public int y;
    public int index;
    public long data;

    public DrawingData() {
    }

    public DrawingData(int x, int y, long data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }

    public DrawingData(int x, int y, long data, int index) {
        this(x, y, data);
        this.index = index;
    }
}
