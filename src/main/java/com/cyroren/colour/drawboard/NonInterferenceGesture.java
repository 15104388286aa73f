/*
 * Reports taps, long presses, scrolls and pinch scales from the raw touch events that the board
 * passes to onTouchEvent. Each event goes first to a ScaleGestureDetector (when scaling is on),
 * then to a small state machine built on the focus point, the mean of the fingers still down. A
 * long press is a Runnable posted on the main looper at ACTION_DOWN and removed once the gesture
 * moves, gains a finger or ends. Scroll distances are last focus minus current focus, so a finger
 * moving right gives a negative distanceX.
 */
package com.cyroren.colour.drawboard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

/**
 * Gesture detector for the drawing board. Unlike GestureDetector, scrolling keeps being reported
 * after a long press (drag painting needs it), and scroll and scale are reported side by side
 * without cancelling each other.
 */
public class NonInterferenceGesture {
    private final SimpleListener mListener;
    private final ScaleGestureDetector mScaleDetector;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mLongPress = this::dispatchLongPress;
    /**
     * The original slop lets callers change mTouchSlopSquare for a while and restore it with
     * recoveryTouchSlopSquare.
     */
    private final int mTouchSlopSquareBackup;
    private int mTouchSlopSquare;
    private boolean mScrollEnable;
    private boolean mScaleEnable;
    private boolean mLongPressEnable;
    private int mLongPressTimeOut = ViewConfiguration.getLongPressTimeout();
    /**
     * A copy of the down event, passed as e1 to onScroll and to onLongPress; it is recycled when
     * the next ACTION_DOWN replaces it.
     */
    private MotionEvent mDownEvent;
    private float mDownFocusX, mDownFocusY;
    private float mLastFocusX, mLastFocusY;
    private boolean mMoved;
    private boolean mLongPressed;
    /**
     * Once a second finger lands, this stays true until the next ACTION_DOWN, so neither a tap nor
     * a long press is reported for that gesture.
     */
    private boolean mMultiTouch;

    public NonInterferenceGesture(Context context, SimpleListener listener) {
        mListener = listener;
        int slop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Stored squared so it compares with dx*dx + dy*dy without a square root; a slop of 8 px
        // gives 64.
        mTouchSlopSquareBackup = mTouchSlopSquare = slop * slop;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // If the listener returns false, ScaleGestureDetector keeps building the factor
                // from the last accepted scale instead of starting a new one.
                return mListener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            }
        });
    }

    /**
     * Scroll, scale and long press are all off until enabled; the setters return this so they can
     * be chained.
     */
    public NonInterferenceGesture setScrollEnable(boolean enable) {
        mScrollEnable = enable;
        return this;
    }

    public NonInterferenceGesture setScaleEnable(boolean enable) {
        mScaleEnable = enable;
        return this;
    }

    public NonInterferenceGesture setLongPressEnable(boolean enable) {
        mLongPressEnable = enable;
        return this;
    }

    public NonInterferenceGesture setLongPressTimeOut(int timeOut) {
        mLongPressTimeOut = timeOut;
        return this;
    }

    /**
     * Takes a squared distance in pixels; 0 makes any movement start a scroll.
     */
    public void setTouchSlopSquare(int touchSlopSquare) {
        mTouchSlopSquare = touchSlopSquare;
    }

    public int getTouchSlopSquareBackup() {
        return mTouchSlopSquareBackup;
    }

    public void recoveryTouchSlopSquare() {
        mTouchSlopSquare = mTouchSlopSquareBackup;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        boolean handled = false;
        // The scale detector's result only seeds handled; the event still goes through the focus
        // tracking below.
        if (mScaleEnable) handled = mScaleDetector.onTouchEvent(ev);

        // The focus is the mean of the pointers still down, as in GestureDetector.
        final boolean pointerUp = action == MotionEvent.ACTION_POINTER_UP;
        // On ACTION_POINTER_UP the lifting finger is still in the event, so it is left out: with
        // fingers at x 100 and 300 and the second lifting, the focus is 100, not 200. There are at
        // least two pointers then, so div is never 0.
        final int skipIndex = pointerUp ? ev.getActionIndex() : -1;
        float sumX = 0, sumY = 0;
        final int count = ev.getPointerCount();
        for (int i = 0; i < count; i++) {
            if (skipIndex == i) continue;
            sumX += ev.getX(i);
            sumY += ev.getY(i);
        }
        final int div = pointerUp ? count - 1 : count;
        final float focusX = sumX / div;
        final float focusY = sumY / div;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (mDownEvent != null) mDownEvent.recycle();
                mDownEvent = MotionEvent.obtain(ev);
                mDownFocusX = mLastFocusX = focusX;
                mDownFocusY = mLastFocusY = focusY;
                mMoved = false;
                mLongPressed = false;
                mMultiTouch = false;
                mHandler.removeCallbacks(mLongPress);
                // Any long press left from an earlier gesture is removed first, so only this down
                // can fire one.
                if (mLongPressEnable) mHandler.postDelayed(mLongPress, mLongPressTimeOut);
                handled |= mListener.onDown(ev);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The focus jumps when a pointer comes or goes; scrolling goes on from the new one.
                mLastFocusX = focusX;
                mLastFocusY = focusY;
                mMultiTouch = true;
                mHandler.removeCallbacks(mLongPress);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownEvent == null) break;
                if (!mMoved && !mLongPressed) {
                    final float dx = focusX - mDownFocusX;
                    final float dy = focusY - mDownFocusY;
                    // With a square of 64, a move of 6 px right and 6 px down gives 72 > 64 and
                    // starts scrolling; any second finger starts it at once.
                    if (dx * dx + dy * dy > mTouchSlopSquare || mMultiTouch) {
                        mMoved = true;
                        mHandler.removeCallbacks(mLongPress);
                    }
                }
                // After a long press scrolling is reported without passing the slop, which drag
                // painting needs.
                if ((mMoved || mLongPressed) && mScrollEnable) {
                    final float scrollX = mLastFocusX - focusX;
                    final float scrollY = mLastFocusY - focusY;
                    // Moves that leave the focus in place send nothing, and the last focus moves
                    // only when a scroll is reported.
                    if (scrollX != 0 || scrollY != 0) {
                        handled |= mListener.onScroll(mDownEvent, ev, scrollX, scrollY);
                        mLastFocusX = focusX;
                        mLastFocusY = focusY;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mHandler.removeCallbacks(mLongPress);
                // A tap is only a gesture with no move, no long press and no second finger; onTap
                // returns nothing, so the event always counts as handled.
                if (mDownEvent != null && !mMoved && !mLongPressed && !mMultiTouch) {
                    mListener.onTap(ev);
                    handled = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacks(mLongPress);
                // mMultiTouch and mDownEvent stay as they are until the next ACTION_DOWN resets
                // them.
                mMoved = mLongPressed = false;
                break;
        }
        return handled;
    }

    private void dispatchLongPress() {
        // mLongPressed is set before the callback, so the moves that follow are reported as
        // scrolls.
        if (mDownEvent == null || mMoved || mMultiTouch) return;
        mLongPressed = true;
        mListener.onLongPress(mDownEvent);
    }

    /**
     * Empty callbacks; override the ones needed.
     */
    public static class SimpleListener {
        public boolean onDown(MotionEvent e) {
            return false;
        }

        /**
         * A finger lifted with no move and no long press.
         */
        public void onTap(MotionEvent e) {
        }

        /**
         * Called while the finger is still down.
         */
        public void onLongPress(MotionEvent e) {
        }

        /**
         * e1 is the copied down event; the distances run from the last reported focus to the
         * current one.
         */
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        public boolean onScale(float scaleFactor, float focusX, float focusY) {
            return false;
        }
    }
}
