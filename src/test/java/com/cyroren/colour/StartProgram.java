package com.cyroren.colour;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyroren.colour.activity.MainActivity;
import com.cyroren.colour.jobs.JobSupport;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): Robolectric creates the real App from the manifest, the startup provider is set up as a
 * device would, MainActivity is launched and the main looper runs, and the privacy-policy dialog of a first start is
 * accepted as a user would (JobSupport.startHome); then a screenshot goes to target/start-screen.png and what the screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void startShowsTheHomeScreen() throws Exception {
        MainActivity activity = JobSupport.startHome();

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(i == 0 ? "" : ", ").append(tabs.getTabAt(i).getText());
        }
        ViewPager pager = activity.findViewById(R.id.content_pager);
        RecyclerView grid = JobSupport.findRecycler(pager.getChildAt(pager.getCurrentItem()));
        int pictures = grid == null || grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen: tabs [" + titles + "], selected \"" + tabs.getTabAt(tabs.getSelectedTabPosition()).getText()
                + "\" with " + pictures + " pictures in its grid; screenshot " + png.getAbsolutePath());
        assertTrue(tabs.getTabCount() > 0);
        assertTrue(pictures > 0);
    }
}
