/*
 * Tests SpState, a long of bit flags kept under a preferences key, and SpValueNotifier, a stored
 * value with listeners. Before each test, bind clears SpfHelper's file cache and binds StatePool.
 * Each test rereads through a new object with the same key to show that writes reach storage.
 */
package com.ixtafen.sp_state_notifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixtafen.pool.StatePool;
import com.ixtafen.pool.expand.SpfHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpStateTest {

    @Before
    public void bind() {
        // The helper outlives one test's application: drop its cached preferences file.
        ReflectionHelpers.<Map<?, ?>>getStaticField(SpfHelper.class, "spfCache").clear();
        StatePool.bindApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void bitFlagsSetAndClear() {
        SpState state = new SpState("flags_test", 0L);
        // Setting 0b101 and then clearing 0b100 leaves 0b001, which a new SpState on the same key
        // reads back.
        state.addState(0b101L);
        assertTrue(state.hasState(0b101L));
        state.clearState(0b100L);
        assertFalse(state.hasState(0b100L));
        assertTrue(state.hasState(0b1L));
        assertEquals(0b1L, new SpState("flags_test", 0L).value().longValue());

        // Neither bit of 0b110 is set, so noState gives true; the supplier's true then adds them,
        // 0b001 | 0b110 = 0b111.
        assertTrue(state.noState(0b110L, () -> true));
        assertEquals(0b111L, state.value().longValue());
        // The bit is absent, so the result is true, but the supplier's false leaves it unset.
        assertTrue(state.noState(0b1000L, () -> false));
        assertFalse(state.hasState(0b1000L));
        // After the reset none of the three low bits remains.
        state.restState();
        assertTrue(state.notContainAnyState(0b111L));
    }

    @Test
    public void spValueNotifierTellsOfAChangeButNotOfAnEqualValue() {
        SpValueNotifier<Integer> notifier = new SpValueNotifier<>("notify_test", 0, null);
        List<Integer> heard = new ArrayList<>();
        notifier.addListener((value, source, others) -> heard.add(value));
        notifier.setValue(3);
        // An equal value is not reported, so 3, 3, 4 is heard as 3 and 4.
        notifier.setValue(3);
        notifier.setValue(4);
        assertEquals(Arrays.asList(3, 4), heard);
        // A new notifier on the same key reads the stored 4, not its default 0.
        assertEquals(4, new SpValueNotifier<>("notify_test", 0, null).getValue().intValue());
    }
}
