package com.cyroren.colour.utils;

import com.cyroren.colour.drawboard.CountDownView;
import com.cyroren.colour.drawboard.ValueTimer;

/**
 * The one-click button's handler: it hears the button's press and release and the budget timer.
 */
public interface TimerAndCountDownEvent extends CountDownView.CountDownViewEvent, ValueTimer.ValueTimerListener {
}
