/*
 * Keeps pixel changes on the drawing board so they can be written back later. push stores a
 * position with its packed colour value and colour index. popAll drains every stored entry into
 * the caller's colour matrix, display bitmap and index array. A separate concurrent queue of
 * entries is also held and handed out through savedQueue.
 */
package com.cyroren.colour.drawboard;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.cyroren.colour.data.DrawingData;
import com.cyroren.colour.utils.ColourBitmapMatrix;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import me.solvino.common.function.algorithm.util.ArrayStack;

final class HistoryStack {
    private final Queue<DrawingData> savedQueue;
    private final ArrayStack<DrawingData> stacks;

    HistoryStack() {
        super();
        stacks = new ArrayStack<>();
        // Being a ConcurrentLinkedQueue, it can be offered to and polled from different threads.
        savedQueue = new ConcurrentLinkedQueue<>();
    }

    /**
     * Arrays are indexed [y][x], so each entry's coordinates must fit res, mColourIndex and every
     * bitmap passed in. Without a stroke bitmap, the pixel simply gets the colour decoded from the
     * stored value. Otherwise the pixel turns transparent when that colour equals the cheatBit
     * pixel at the same spot. Also, a visible stroke pixel whose stored value is not flagged true
     * is redrawn in the fixed colour 0x30333333.
     */
    final void popAll(long[][] res, Bitmap bitmap, Bitmap skhStrokeBit, Bitmap cheatBit, short[][] mColourIndex) {
        if (skhStrokeBit == null) {
            DrawingData data;
            while (!stacks.isEmpty()) {
                data = stacks.pop();
                res[data.y][data.x] = data.data;
                bitmap.setPixel(data.x, data.y, ColourBitmapMatrix.getColorFromMatrixLong(res[data.y][data.x]));
                mColourIndex[data.y][data.x] = (short)data.index;
            }
        } else {
            DrawingData data;
            int color;
            while (!stacks.isEmpty()) {
                data = stacks.pop();
                res[data.y][data.x] = data.data;
                color = ColourBitmapMatrix.getColorFromMatrixLong(data.data);
                if (color != cheatBit.getPixel(data.x, data.y)) {
                    bitmap.setPixel(data.x, data.y, color);
                } else {
                    bitmap.setPixel(data.x, data.y, Color.TRANSPARENT);
                }
                color = skhStrokeBit.getPixel(data.x, data.y);
                if (color != Color.TRANSPARENT) {
                    if (!ColourBitmapMatrix.getIsTrueFromMatrixLong(data.data)) {
                        skhStrokeBit.setPixel(data.x, data.y, 0x30333333);
                    }
                }
                mColourIndex[data.y][data.x] = (short)data.index;
            }
        }
    }

    void clearStack() {
        stacks.clear();
    }

    /**
     * The index is stored as given and cast back to short when popped.
     */
    final void push(int x, int y, long colour, short index) {
        stacks.push(new DrawingData(x, y, colour, index));
    }

    @NonNull
    final Queue<DrawingData> savedQueue() {
        return savedQueue;
    }
}
