/*
 * Robolectric tests of StatePool.bindApplication: it starts tracking the running activity, and it
 * keeps per-day counters in preferences read through SpfHelperJava. Before each test, bind clears
 * SpfHelper's static cache of preference files and starts androidx.startup's
 * InitializationProvider. setClock pins the time that both the day math and the pool read, so the
 * day numbers are fixed.
 */
package com.ixtafen.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.startup.InitializationProvider;

import com.ixtafen.pool.expand.SpfHelper;
import com.ixtafen.pool.expand.SpfHelperJava;
import com.ixtafen.pool.util.DateUtil;
import com.ixtafen.policy.util.TimeUtil;

import java.util.Map;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatePoolTest {
    private Application app;

    @Before
    public void bind() {
        app = RuntimeEnvironment.getApplication();
        // The helper outlives one test's application: drop its cached preferences file.
        ReflectionHelpers.<Map<?, ?>>getStaticField(SpfHelper.class, "spfCache").clear();
        // Runs InitializationProvider's onCreate, which makes androidx.startup run its registered
        // initializers as at app start.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.cyroren.colour.androidx-startup");
    }

    @Test
    public void bindApplicationTracksTheCurrentActivity() {
        // Binding comes before the activity is built, so its lifecycle steps are seen; after
        // setup() it is resumed, hence current and not pausing.
        StatePool.bindApplication(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, StatePool.INSTANCE.get(StatePool.Params.CurActivity));
        assertEquals(Boolean.FALSE, StatePool.INSTANCE.get("activityPausing"));
    }

    @Test
    public void useDaysCountAndDayNumberMoveOnANewDay() {
        // Starts local day 20000 at UTC millis 20000 × 86400000 = 1728000000000, moved back by the
        // raw zone offset. One hour is added so a daylight-saving hour still falls on the same
        // local day.
        long day = 20000L * 86400000L - TimeZone.getDefault().getRawOffset() + 3600000L;
        setClock(day);
        StatePool.bindApplication(app);
        // The first bind counts one day of use and records day 20000 as the first date.
        assertEquals(20000, DateUtil.INSTANCE.getTodayNum(app));
        assertEquals(1, SpfHelperJava.getInt(StatePool.Params.DaysCount));
        assertEquals(20000, SpfHelperJava.getInt("first_date"));

        // A second bind on the same day changes no counter and marks the day as not new.
        StatePool.bindApplication(app);
        assertEquals(1, SpfHelperJava.getInt(StatePool.Params.DaysCount));
        assertFalse(SpfHelperJava.getBoolean(StatePool.Params.isNewDay));

        // One day later, 20001, the next bind must raise the count to 2, store 20001 as last use
        // and flag a new day.
        setClock(day + 86400000L);
        StatePool.bindApplication(app);
        assertEquals(20001, DateUtil.INSTANCE.getTodayNum(app));
        assertEquals(2, SpfHelperJava.getInt(StatePool.Params.DaysCount));
        assertEquals(20001, SpfHelperJava.getInt(StatePool.Params.lastUseDay));
        assertTrue(SpfHelperJava.getBoolean(StatePool.Params.isNewDay));
        // The first date stays at 20000; only the count and the last day move.
        assertEquals(20000, SpfHelperJava.getInt("first_date"));
        // Days as read from the pool matches the stored DaysCount of 2.
        assertEquals(2, StatePool.getInt(StatePool.Params.Days, 0));
    }

    /**
     * The policy clock and the pool's copy of it: background work left by an earlier test's App reads the clock
     * again and writes it back into the pool, so both are set.
     */
    private void setClock(long time) {
        TimeUtil.INSTANCE.correctingByServerTime(app, time);
        StatePool.INSTANCE.set("serverTime", time);
    }
}
