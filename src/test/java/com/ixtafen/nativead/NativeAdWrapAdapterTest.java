package com.ixtafen.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.cyroren.colour.activity.MainActivity;
import com.ixtafen.policy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The picture grid of the main screen: an ad cell before every nine pictures, showing the native ad. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdWrapAdapterTest {

    private static RecyclerView findGrid(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof NativeAdWrapAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) return grid;
            }
        }
        return null;
    }

    private static boolean showsAd(View view) {
        if (view instanceof TextView && "Ad".contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsAd(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    @Test
    public void gridHasAnAdCellBeforeEveryNinePictures() {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.cyroren.colour.androidx-startup");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ew_policy_accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = findGrid(activity.getWindow().getDecorView());
        assertNotNull(grid);
        RecyclerView.Adapter<?> adapter = grid.getAdapter();
        assertTrue(adapter.getItemCount() > 20);
        int adType = adapter.getItemViewType(0);
        assertNotEquals(adType, adapter.getItemViewType(1));
        assertNotEquals(adType, adapter.getItemViewType(9));
        assertEquals(adType, adapter.getItemViewType(10));
        assertEquals(adType, adapter.getItemViewType(20));
        // The first cell is the ad cell; the native ad stand-in shows in it.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsAd(grid.findViewHolderForAdapterPosition(0).itemView));
    }
}
