/*
 * Tests StateValue's write levels and observer calls straight on the StatePool.INSTANCE singleton,
 * with no bound application. Each test uses its own key, so an entry left in the pool by the other
 * test cannot affect it.
 */
package com.ixtafen.pool;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StateValueTest {

    @Test
    public void keepsTheHigherLevelWriteAndTellsObservers() {
        StateValue<String, Object> value = StatePool.INSTANCE.getValue("level_test", false);
        List<Object> heard = new ArrayList<>();
        value.registerObserver((target, newValue, oldValue) -> heard.add(oldValue + ">" + newValue));

        // The first write is heard with old value null, giving "null>update".
        value.setValue("update", StateValue.LEVEL_UPDATE, true);
        // LEVEL_DEFAULT ranks below LEVEL_UPDATE, so this write is dropped and heard by nobody.
        value.setValue("default", StateValue.LEVEL_DEFAULT, true);
        assertEquals("update", value.getValue());
        value.setValue("set", StateValue.LEVEL_SET, true);
        // An equal value at the same level is not reported again, so only two events are heard in
        // all.
        value.setValue("set", StateValue.LEVEL_SET, true);

        assertEquals("set", value.getValue());
        assertEquals(StateValue.LEVEL_SET, value.getSourceLevel());
        assertEquals(Arrays.asList("null>update", "update>set"), heard);
    }

    @Test
    public void updateTellsObserversEvenOfAnEqualValue() {
        List<Object> heard = new ArrayList<>();
        StatePool.INSTANCE.getValue("update_test", false).registerObserver((t, v, o) -> heard.add(v));
        // Unlike setValue, update reports each call even when the value is equal, so 3 is heard
        // twice.
        StatePool.INSTANCE.update("update_test", 3);
        StatePool.INSTANCE.update("update_test", 3);
        assertEquals(Arrays.asList(3, 3), heard);
    }
}
