package com.cyroren.colour.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyroren.colour.utils.function.Manager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeUtilsTest {

    @Test
    public void checkPassesInANormalRunAndFailsOnceTheWallClockFallsBehind() {
        Manager manager = new TimeUtils();
        manager.start();
        assertTrue(manager.check());
        // Elapsed realtime moves on by ten minutes while the wall clock does not: the wall clock
        // now stands ten minutes behind, as if it had been set back.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        assertFalse(manager.check());
    }
}
