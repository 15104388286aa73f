/*
 * Undo history for cell edits. push records a cell's x, y and previous grid value on a growable
 * array stack. The back methods pop every record, newest first, and write each old value back into
 * the grid, and backAll also repaints the matching pixels. savedQueue is a concurrent queue
 * exposed to callers.
 */
package com.cyroren.colour.drawboard;

import android.graphics.Bitmap;

import com.cyroren.colour.data.DrawingData;
import com.cyroren.colour.utils.ColourBitmapMatrix;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BackStack {
    private ObjectStack<DrawingData> stacks;
    public Queue<DrawingData> savedQueue;
    public BackStack() {
        stacks = new ObjectStack<>();
        savedQueue = new ConcurrentLinkedQueue<>();
    }

    public ObjectStack<DrawingData> getStacks() {
        return stacks;
    }

    /**
     * Records pop newest first, so a cell pushed several times ends with its oldest value. A pixel
     * gets the restored colour unless that colour equals the paintedBitmap pixel, in which case it
     * is cleared to 0. A non-zero chronicleBitmap pixel is set to 0x30333333 when the restored
     * value is not filled. The grid is indexed [y][x], while the bitmaps take (x, y).
     */
    public void backAll(long[][] grid, Bitmap bitmap, Bitmap chronicleBitmap, Bitmap paintedBitmap) {
        if (chronicleBitmap != null) {
            while (stacks.size() > 0) {
                DrawingData data = stacks.pop();
                grid[data.y][data.x] = data.data;
                int lastRgb = ColourBitmapMatrix.toColor(data.data);
                int originRgb = paintedBitmap.getPixel(data.x, data.y);
                if (lastRgb != originRgb) {
                    bitmap.setPixel(data.x, data.y, lastRgb);
                } else {
                    bitmap.setPixel(data.x, data.y, 0);
                }
                int barMask = chronicleBitmap.getPixel(data.x, data.y);
                if (barMask != 0 && !ColourBitmapMatrix.isFilled(data.data)) {
                    chronicleBitmap.setPixel(data.x, data.y, 0x30333333);
                }
            }
        } else {
            while (stacks.size() > 0) {
                DrawingData data = stacks.pop();
                grid[data.y][data.x] = data.data;
                int lastRGB = ColourBitmapMatrix.toColor(data.data);
                bitmap.setPixel(data.x, data.y, lastRGB);
            }
        }
    }

    /**
     * Restores the grid only, with no bitmap work, and leaves the stack empty.
     */
    public void backAllDemo(long[][] array) {
        while (stacks.size() > 0) {
            DrawingData data = stacks.pop();
            array[data.y][data.x] = data.data;
        }
    }

    public void push(int x, int y, long data) {
        stacks.push2(new DrawingData(x, y, data));
    }

    public static class ObjectStack<E> {
        private int capacity;
        private volatile int size = 0;

        private volatile Object[] elements;

        public ObjectStack() {
            this(8);
        }
    
        public ObjectStack(int size) {
            this.capacity = size;
            elements = new Object[capacity];
        }
    
    
        /**
         * Doubles capacity when full: the ninth push on a default stack copies 8 elements into a
         * 16-slot array and then stores the new record.
         */
        public ObjectStack<E> push2(E data) {
            if (capacity == size) {
                capacity = capacity << 1;
                Object[] objects = new Object[capacity];
                System.arraycopy(elements, 0, objects, 0, size);
                elements = objects;
                System.gc();
            }
            elements[size++] = data;
    
            return this;
        }
    
        public E pop() {
            // Returns null on an empty stack instead of throwing.
            return size <= 0 ? null : (E) elements[--size];
        }
    
        /**
         * Allocates a fresh array at the current, possibly grown, capacity, so old records are
         * released.
         */
        public void clear() {
            size = 0;
            elements = new Object[capacity];
        }
    
        public int size() {
            return size;
        }
    }
}
