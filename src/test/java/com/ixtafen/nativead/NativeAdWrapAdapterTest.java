/*
 * Wraps a 30-item picture adapter in NativeAdWrapAdapter, lays the wrapper out in a three-column
 * grid inside a Robolectric activity, and checks the combined item count and what the cells at
 * chosen positions show. showsText() recognises ad cells by a TextView reading "Ad" somewhere in
 * their view tree, and picture cells by their "picture n" text.
 */
package com.ixtafen.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyroren.colour.R;
import com.ixtafen.ads.SdkXHelpersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The picture grid's wrapper as AdapterContainer builds it: an ad cell before every nine pictures, showing the native ad. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdWrapAdapterTest {

    private static class Pictures extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass around a
            // plain TextView.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("picture " + position);
        }

        @Override
        public int getItemCount() {
            return 30;
        }
    }

    /**
     * Depth-first search of the view tree; contentEquals compares the characters, so a styled
     * CharSequence still matches.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void adCellBeforeEveryNinePicturesShowsTheNativeAd() {
        // Loads the helper's strings from the application's resources before any ad cell is bound.
        SdkXHelpersKt.readSdkxStrings(RuntimeEnvironment.getApplication());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        // startOffset(0) is what puts the first ad cell at position 0; each ad cell is laid out
        // 100 by 100 pixels.
        grid.setAdapter(new NativeAdWrapAdapter.Builder(activity, new Pictures(), R.layout.item_card_ad)
                .startOffset(0).adLayoutParams(new RecyclerView.LayoutParams(100, 100)).create());
        activity.setContentView(grid);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // Laid out by hand at a tall fixed size, since findViewHolderForAdapterPosition returns
        // null for positions that are not laid out.
        grid.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();

        // 30 pictures and ad cells at 0, 10, 20 and 30.
        assertEquals(34, grid.getAdapter().getItemCount());
        assertTrue(showsText(grid.findViewHolderForAdapterPosition(0).itemView, "Ad"));
        assertTrue(showsText(grid.findViewHolderForAdapterPosition(10).itemView, "Ad"));
        assertTrue(showsText(grid.findViewHolderForAdapterPosition(9).itemView, "picture 8"));
        // Two ad cells, at 0 and 10, come before position 11, so it shows picture 11 − 2 = 9;
        // position 21 has three ad cells before it and shows picture 18.
        assertTrue(showsText(grid.findViewHolderForAdapterPosition(11).itemView, "picture 9"));
        assertTrue(showsText(grid.findViewHolderForAdapterPosition(21).itemView, "picture 18"));
    }
}
