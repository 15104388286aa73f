/*
 * Turns an image view into a press-and-hold control. Touches go out through a CountDownViewEvent
 * callback: one onDown when a finger goes down, and one onUp when it lifts or the gesture is
 * cancelled. Each constructor makes the view clickable, so the base class still handles press
 * state and clicks alongside the callback.
 */
package com.cyroren.colour.drawboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class CountDownView extends AppCompatImageView {

    /**
     * True from a down until the next up or cancel. It stops onUp firing for a gesture whose down
     * this view never saw.
     */
    private boolean mDown = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Returning true for the down claims the gesture, so the matching up or cancel is
                // delivered here.
                result = true;
                mDown = true;
                if(null != mEvent) {
                    mEvent.onDown();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if(mDown) {
                    if(null != mEvent) {
                        mEvent.onUp();
                    }
                }
                result = true;
                mDown = false;
                break;
        }

        // The base handling runs for every action, including moves, so clickable behaviour is
        // kept.
        result |= super.onTouchEvent(event);
        return result;
    }

    public CountDownView(Context context) {
        super(context);
        init();
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setClickable(true);
    }

    private CountDownViewEvent mEvent;

    public void setCountDownViewEvent(CountDownViewEvent event){
        mEvent = event;
    }

    public interface CountDownViewEvent {
        void onDown();
        void onUp();
    }


}
