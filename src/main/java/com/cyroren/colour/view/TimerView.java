/*
 * Shows a millisecond count as seconds and hundredths, coloured blue while time remains and red
 * once it reaches zero.
 */
package com.cyroren.colour.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class TimerView extends AppCompatTextView {

    public TimerView(Context context) {
        super(context);
    }

    public TimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("DefaultLocale")
    public void setTime(long time) {
        setTextColor(time > 0 ? 0xff3389ff : 0xffee2a42);
        // Whole seconds, then hundredths taken from the remaining milliseconds: 12345 gives
        // "12:34".
        setText(String.format("%02d:%02d", time / 1000, time % 1000 / 10));
    }
}
