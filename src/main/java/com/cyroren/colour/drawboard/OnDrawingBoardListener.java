/*
 * Defines the callbacks between the drawing board and its host. The board reports completion,
 * saving, loading, scaling and fill progress. It asks the host to map colours to an index, and
 * checks with the host before using and consuming a prop. EMPTY is a shared instance that does
 * nothing, so callers can hold it instead of null.
 */
package com.cyroren.colour.drawboard;

import android.graphics.Bitmap;

import androidx.annotation.IntDef;

import com.cyroren.colour.data.DrawingData;
import com.cyroren.colour.utils.ColourBitmapMatrix;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;
import java.util.Queue;

public interface OnDrawingBoardListener {

    /**
     * Every method is a no-op. colourToPixelReturnIndex answers 0 and allowUesProps answers false,
     * so with this listener no prop is ever allowed.
     */
    class EmptyOnDrawingBoardListener implements OnDrawingBoardListener {
        @Override
        public void onComplete(boolean changed) {
        }

        @Override
        public void save(Queue<DrawingData> queue, String t) {
        }

        @Override
        public void loadUserData(long[][] drawing, Bitmap markBitmap, String strokeName, ColourBitmapMatrix colourMatrix, short[][] colourIndex) {
        }

        @Override
        public void checkColorFillComplete(boolean[] complete) {
        }

        @Override
        public int colourToPixelReturnIndex(int[] indexs) {
            return 0;
        }

        @Override
        public void onScaleSize(float scaleX, float px, float py) {
        }

        @Override
        public void save(List<DrawingData> queue, String t) {
        }

        @Override
        public boolean allowUesProps(@Props int i) {
            return false;
        }

        @Override
        public void consumeProps(@Props int i) {

        }
    }

    /**
     * With source retention, the allowed values 0 to 3 are checked only by lint on annotated ints
     * and leave nothing at run time. Any other int still compiles and is passed through.
     */
    @IntDef({Props.ONE_CLICK, Props.BUCKET, Props.BOMB, Props.TIPS})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @interface Props {
        int ONE_CLICK = 0;
        int BUCKET = 1;
        int BOMB = 2;
        int TIPS = 3;
    }

    OnDrawingBoardListener EMPTY = new EmptyOnDrawingBoardListener();

    void onComplete(boolean changed);

    /**
     * The two save overloads take the same entry type as a Queue or as a List, and an implementer
     * must handle both.
     */
    void save(Queue<DrawingData> queue, String t);

    void save(List<DrawingData> queue, String t);

    void loadUserData(long[][] drawing, Bitmap markBitmap, String strokeName, ColourBitmapMatrix colourMatrix, short[][] colourIndex);

    void checkColorFillComplete(boolean[] complete);

    int colourToPixelReturnIndex(int[] indexs);

    void onScaleSize(final float scaleX, float px, float py);

    boolean allowUesProps(@Props int i);

    void consumeProps(@Props int i);

}
