/*
 * Draws a pannable, zoomable grid of cells stored as longs and lets the user paint cells by
 * tapping or dragging. onTouchEvent feeds a gesture detector for scrolling and long-press and a
 * scale detector for pinches. A touchMode field shared by all three decides whether a move paints,
 * pans or zooms. Each painted cell's old value is pushed onto a BackStack that is emptied on every
 * touch-down, so a pinch can roll back the cells painted earlier in the same gesture. On release,
 * the listener gets action 1 when more than four cells were painted and action 2 once horizontal
 * scrolling passes 750 pixels.
 */
package com.cyroren.colour.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.cyroren.colour.drawboard.BackStack;
import com.cyroren.colour.drawboard.DrawingController;
import com.cyroren.colour.drawboard.ScaleDetector;

import me.lime.easyutilslibs.utils.DensityUtils;

public class DrawingGuideView extends View {
    /**
     * When true, one-finger moves paint and a second finger rolls that painting back; scrolling
     * then runs only in multi-touch mode.
     */
    private boolean undoOnPinch = true;
    /**
     * Set when a zoom-out first leaves the grid smaller than the view, so the range snapshots
     * below are taken once per shrink.
     */
    private boolean scaleLimitReached = false;
    private boolean touchEnabled = true;
    private Paint fillPaint;
    private Paint strokePaint;
    private Paint textPaint;
    private Rect textBounds;
    private String numberText;
    private GestureDetector gestureDetector;
    private ScaleDetector scaleDetector;
    private DrawingController drawingController;
    private ActionListener listener;

    /**
     * Only palette[0] is used as the paint colour.
     */
    private int[] palette;
    /**
     * Indexed [row][column]. The high 32 bits hold the fill colour; in the low word, bits 28-31
     * mark a coloured cell and bits 24-27 a filled one.
     */
    private long[][] grid;
    private float cellSize;
    private float minCellSize;
    private float maxCellSize;
    private int rows;
    private int columns;
    private int strokeWidth;
    private float cellX;
    private float cellY;
    private int cellNumber;
    private int cellColour;
    private long currentCell;
    /**
     * Horizontal travel of the offset added up across scroll steps and compared against 750 on
     * release.
     */
    private float scrollDistance;
    private float lastScrollX;
    // 0 idle, 1 scrolling, 2 multi-touch, 3 released or long-pressed
    private int touchMode;
    private float offsetX;
    private float offsetY;
    private float baseOffsetX;
    private float baseOffsetY;
    /**
     * These ranges and cellSizeRange are snapshots taken when the zoom-out limit is first reached;
     * they let the offsets slide back toward base in proportion.
     */
    private float offsetXRange;
    private float offsetYRange;
    private float cellSizeRange;
    /**
     * Pinch focus in view pixels, kept over the same grid spot while scaling.
     */
    private float[] originPoint;
    /**
     * Set on each tap release; scroll and scale ignore events for 200 ms after it.
     */
    private long lastDownTime;
    private BackStack backStack;
    /**
     * Row, then column, of the last cell painted in this gesture.
     */
    private int[] lastCell;

    public DrawingGuideView(Context context) {
        this(context, null);
    }

    public DrawingGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawingGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokeWidth = 2;

        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        strokePaint.setColor(Color.BLACK);
        fillPaint.setStyle(Paint.Style.FILL);

        originPoint = new float[2];
        gestureDetector = new GestureDetector(context, new GestureHandler());
        scaleDetector = new ScaleHandler();
        lastCell = new int[2];
        textPaint.setColor(Color.BLACK);
        backStack = new BackStack();
        // A no-op default, so the trigger calls need no null check.
        listener = op -> {};
    }


    /**
     * Draws only the visible cells, widened by one cell on each side and clamped to the grid. For
     * example, with offsetX -250, cellSize 50 and width 500, minColumn is 4 and maxColumn is 16,
     * so columns 4 through 15 are drawn.
     */
    private void drawGrid(Canvas canvas) {
        textBounds = new Rect();
        int minColumn = (int) (-offsetX / cellSize - 1.0f);
        int minRow = (int) (-offsetY / cellSize - 1.0f);
        int maxColumn = (int) ((getWidth() - offsetX) / cellSize) + 1;
        int maxRow = (int) ((getHeight() - offsetY) / cellSize) + 1;
        maxRow = maxRow > rows ? rows : maxRow;
        minColumn = minColumn < 0 ? 0 : minColumn;
        maxColumn = maxColumn > columns ? columns : maxColumn;
        minRow = minRow < 0 ? 0 : minRow;
        boolean isFilled;
        boolean isColoured;
        for (int i = minRow; i < maxRow; i++) {
            for (int j = minColumn; j < maxColumn; j++) {
                currentCell = grid[i][j];
                // The high 32 bits give the fill colour.
                cellColour = (int) (currentCell >>> 32);
                cellY = i * cellSize + offsetY;
                cellX = j * cellSize + offsetX;
                // cellNumber is always 1 here, so every visible cell gets an outline and, unless
                // filled, the label "1".
                cellNumber = 1;
                isFilled = ((int) currentCell & 0x0f000000) != 0;
                isColoured = ((int) currentCell & 0xf0000000) != 0;
                if (isColoured) {
                    fillPaint.setColor(cellColour);
                    canvas.drawRect(cellX, cellY, cellX + cellSize, cellY + cellSize, fillPaint);
                }

                if (cellNumber != 0) {
                    canvas.drawRect(cellX, cellY, cellX + cellSize, cellY + cellSize, strokePaint);
                    if (!isFilled) {
                        numberText = Integer.toString(cellNumber);
                        textPaint.getTextBounds(numberText, 0, numberText.length(), textBounds);
                        // The baseline sits at the cell centre plus half the text height, which
                        // centres the digit vertically.
                        canvas.drawText(numberText, cellX + cellSize / 2, cellY + (cellSize + textBounds.height()) / 2, textPaint);
                    }
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
    }

    public void setGridSize(float size) {
        cellSize = size;
        // Labels scale with zoom because the text size is half the cell size.
        textPaint.setTextSize(cellSize / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (touchEnabled) {
            // The gesture detector sees every event first. With two or more pointers the mode
            // becomes 2 and the scale detector sees the event too.
            result = gestureDetector.onTouchEvent(event);
            int count = event.getPointerCount();
            if (count > 1) {
                touchMode = 2;
                result = scaleDetector.onTouchEvent(event) || result;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Starts a new gesture. lastCell set to Integer.MIN_VALUE guarantees the first
                    // cell differs, and the stack is emptied so a later pinch undoes only this
                    // gesture.
                    touchMode = 0;
                    lastCell[0] = Integer.MIN_VALUE;
                    lastCell[1] = Integer.MIN_VALUE;
                    backStack.getStacks().clear();
                    result = true;
                    break;
                case MotionEvent.ACTION_UP:
                    // Mode 0 at release means no scroll, pinch or long-press happened, so the
                    // release point is painted as well.
                    if (touchMode == 0) {
                        result = handleTouchDown(event);
                    }
                    touchMode = 3;

                    // More than four cells painted in this gesture fires action 1 and restarts the
                    // scroll count from the current offset.
                    if (backStack.getStacks().size() > 4) {
                        listener.onTrigger(1);
                        lastScrollX = offsetX;
                        scrollDistance = 0;
                    }
                    // Once past 750, action 2 fires on every release until a gesture paints more
                    // than four cells and resets the count.
                    if (scrollDistance > 750) {
                        listener.onTrigger(2);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // When a pinch begins, the cells painted so far are restored in the grid and
                    // the stack emptied, so no painting survives the zoom.
                    if (undoOnPinch) {
                        if (touchMode == 2) {
                            backStack.backAllDemo(grid);
                            backStack.getStacks().clear();
                        }
                    }
                    // Moves paint after a long-press, or in undo-on-pinch mode while no pinch
                    // runs. lastCell makes each cell paint once while the finger stays inside it.
                    if ((touchMode == 3) || (undoOnPinch && touchMode != 2)) {
                        // Flooring maps points left of or above the grid to negative indices,
                        // which paintCell rejects.
                        int x = (int) Math.floor((event.getX() - offsetX) / cellSize);
                        int y = (int) Math.floor((event.getY() - offsetY) / cellSize);
                        if (lastCell[0] != y || lastCell[1] != x) {
                            paintCell(y, x);
                            lastCell[0] = y;
                            lastCell[1] = x;
                        }
                        result = true;
                    } else if (System.currentTimeMillis() - lastDownTime >= 200L) {
                        result = true;
                    }
                    break;

            }
            // The superclass result is OR-ed in, so the event counts as handled if either side
            // handled it.
            result |= super.onTouchEvent(event);
        }
        return result;
    }

    private boolean handleTouchDown(MotionEvent event) {
        // Records the tap time that blocks scroll and scale for the next 200 ms.
        lastDownTime = System.currentTimeMillis();
        int x = (int) Math.floor((event.getX() - offsetX) / cellSize);
        int y = (int) Math.floor((event.getY() - offsetY) / cellSize);
        // A cell already painted by the drag is not pushed again.
        if (lastCell[0] != y || lastCell[1] != x) {
            paintCell(y, x);
        }
        return true;
    }

    private void paintCell(int y, int x) {
        // Only upper bounds are tested. A negative index throws while grid[y][x] is read, before
        // anything is pushed, and the catch drops it.
        if (y < rows && x < columns) {
            try {
                // The old value is pushed before the controller paints, so undo restores the cell
                // as it was.
                backStack.push(x, y, grid[y][x]);
                drawingController.select(y, x);
                drawingController.setPainting(true).setColor(palette[0]).setChanged(true);
                invalidate();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Zooms about originPoint. offsetRate is the focus position measured in cells, held fixed by
     * shifting the offset by rate times the size change. For example, a focus 100 px right of
     * offsetX at cellSize 50 is 2 cells; growing to 60 moves offsetX by 2 × (50 - 60) = -20, so
     * the focus still sits 100 px right of the old offsetX.
     */
    protected void setGridSizeScale(float scale) {
        final float prevCellSize = cellSize;
        final float offsetRateX = (originPoint[0] - offsetX) / cellSize;
        final float offsetRateY = (originPoint[1] - offsetY) / cellSize;
        setGridSize(cellSize * scale);
        // While zooming out leaves the grid narrower or shorter than the view, offsets slide
        // linearly back toward base as cellSize nears minCellSize, and snap to base within 0.4 px.
        if (scale < 1 && (cellSize * columns < getWidth() || cellSize * rows < getHeight())) {
            if (!scaleLimitReached) {
                cellSizeRange = prevCellSize - minCellSize;
                scaleLimitReached = true;
                offsetXRange = offsetX - baseOffsetX;
                offsetYRange = offsetY - baseOffsetY;
            }
            if (cellSize - minCellSize < 0.4f) {
                offsetX = baseOffsetX;
                offsetY = baseOffsetY;
                cellSize = minCellSize;
            } else {
                // Shrinking by the whole cellSizeRange removes the whole offsetXRange.
                offsetX -= (prevCellSize - cellSize) / cellSizeRange * offsetXRange;
                offsetY -= (prevCellSize - cellSize) / cellSizeRange * offsetYRange;
            }
        } else {
            offsetX += offsetRateX * (prevCellSize - cellSize);
            offsetY += offsetRateY * (prevCellSize - cellSize);
            scaleLimitReached = false;
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        touchEnabled = clickable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 16 dp is used only when the parent gives no bound.
        int size = DensityUtils.dpToPx(getContext(), 16.0F);
        size = measureSize(size, widthMeasureSpec);
        // Both dimensions take the width-derived size, so the view is square.
        setMeasuredDimension(size, size);
    }

    private int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // EXACTLY and AT_MOST both take the parent's size; UNSPECIFIED keeps the default.
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
        }
        return result;
    }

    public interface ActionListener {
        void onTrigger(int action);
    }

    /**
     * Ignores pinches within 200 ms of the last tap and any step that would take the cell size
     * outside minCellSize to maxCellSize; otherwise it records the focus and scales.
     */
    private class ScaleHandler extends ScaleDetector {
        @Override
        public boolean onScale(ScaleDetector detector) {
            final long eventTime = System.currentTimeMillis();
            boolean result = false;
            if (eventTime - lastDownTime < 200L) {
                return result;
            }
            float rateScale = detector.getScaleFactor();
            float actualScale = cellSize * rateScale;
            if (actualScale < minCellSize || actualScale > maxCellSize) {
                return result;
            }
            originPoint[0] = detector.getFocusX();
            originPoint[1] = detector.getFocusY();
            setGridSizeScale(rateScale);
            invalidate();
            result = true;
            return result;
        }
    }

    /**
     * Pans the grid, and a long-press switches moves to painting.
     */
    class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Scroll is blocked within 200 ms of a tap and, while undoOnPinch is on, unless a
            // pinch has set mode 2.
            if (System.currentTimeMillis() - lastDownTime < 200L) {
                return false;
            }
            if (!((touchMode == 2) || !undoOnPinch)) {
                return false;
            }
            touchMode = 1;
            boolean result = false;
            float newOffsetX = offsetX - distanceX;
            float newOffsetY = offsetY - distanceY;
            boolean checkX = true;
            boolean checkY = true;
            // An axis stops when the drag would push the grid's leading edge past baseOffset or
            // pull its trailing edge inside the view less baseOffset; the other axis can still
            // move.
            if ((baseOffsetX <= newOffsetX && distanceX < 0.0f)
                    || (getWidth() - baseOffsetX >= cellSize * columns + newOffsetX && distanceX > 0.0f)) {
                checkX = false;
            } else {
                offsetX = newOffsetX;
                result = true;
            }
            if ((baseOffsetY <= newOffsetY && distanceY < 0.0f)
                    || (getHeight() - baseOffsetY >= cellSize * rows + newOffsetY && distanceY > 0.0f)) {
                checkY = false;
            } else {
                offsetY = newOffsetY;
                result = true;
            }
            if (checkX || checkY) {
                // Only horizontal travel counts toward the action-2 threshold.
                scrollDistance += Math.abs(offsetX - lastScrollX);
                lastScrollX = offsetX;
                invalidate();
            }
            return result;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long-press during a pinch keeps mode 2; otherwise mode 3 makes the following moves
            // paint.
            if (touchMode != 2) {
                touchMode = 3;
            }
        }
    }
}
