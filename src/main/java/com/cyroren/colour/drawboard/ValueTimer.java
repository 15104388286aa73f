/*
 * Runs a countdown in milliseconds. start(value) animates an int linearly from value down to 0
 * over value ms, so each update carries the time left. The listener hears every tick and then
 * onValueTimerEnd(0) when the run finishes. For example, start(3000) reports about 2000 one second
 * in.
 */
package com.cyroren.colour.drawboard;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

public class ValueTimer implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
    private ValueAnimator mAnimator;
    private ValueTimerListener mListener;
    private int mValue;

    /**
     * Returns the time left, or 0 when nothing is running. The listener is removed before
     * cancelling because cancelling an animator also fires onAnimationEnd, which would otherwise
     * report a finished countdown.
     */
    public int cancel(){
        if (null == mAnimator){
            return 0;
        }

        int value = (Integer) mAnimator.getAnimatedValue();
        mAnimator.removeListener(this);
        mAnimator.cancel();
        mAnimator = null;
        return value;
    }

    public void setValueTimerListener(ValueTimerListener listener){
        mListener = listener;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        mAnimator = null;
        if (null == mListener) return;
        mListener.onValueTimerEnd(0);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        mValue = (int) animation.getAnimatedValue();
        if (null == mListener) return;
        mListener.onValueTimerUpdate(mValue);
    }

    public void start(int value){
        // Restarting drops any running countdown quietly, without an end callback.
        cancel();

        mAnimator = new ValueAnimator();

        mValue = value;
        mAnimator.setDuration(value);
        mAnimator.setIntValues(value, 0);
        mAnimator.addUpdateListener(this);
        mAnimator.addListener(this);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.start();
    }

    public interface ValueTimerListener {
        void onValueTimerUpdate(int value);

        void onValueTimerEnd(int value);
    }
}
