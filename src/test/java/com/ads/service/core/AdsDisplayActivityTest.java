/*
 * Builds AdsDisplayActivity through create, start and resume with Robolectric. It then inspects
 * the debugger singleton and the adapter of the screen's list.
 */
package com.ads.service.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.debugger.DebuggerDataManager;
import com.ixtafen.debugger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The debug screen opened without a query: it turns the debugger on and, not activated, lists no group. */
@RunWith(RobolectricTestRunner.class)
public class AdsDisplayActivityTest {

    @Test
    public void opensWithoutQueryAndListsNothingUntilActivated() {
        AdsDisplayActivity activity = Robolectric.buildActivity(AdsDisplayActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertTrue(DebuggerDataManager.INSTANCE.getEnable());
        // The screen registers the ad-platform key even though nothing activated it.
        assertTrue(DebuggerDataManager.INSTANCE.containsKey("app_ad_platform"));
        // getAdapter must be non-null here; with no groups the adapter has zero rows.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
