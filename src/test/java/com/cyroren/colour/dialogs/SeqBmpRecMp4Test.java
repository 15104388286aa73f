package com.cyroren.colour.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.cyroren.colour.activity.TestWorks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The video export of the display screen: a finished work becomes an MP4 file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SeqBmpRecMp4Test {

    @Before
    public void host() {
        TestWorks.warmUpGraphics();
    }

    @Test
    public void finishedWorkBecomesAnMp4File() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String id = TestWorks.copyPicture(app, "internal_002");
        String config = TestWorks.finishedWork(app, id, "video");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> progress = new ArrayList<>();
        SeqBmpRecMp4 recorder = new SeqBmpRecMp4(activity, id, config) {
            @Override
            public void updateProgressBar(int value) {
                progress.add(value);
            }
        };
        File video = new File(recorder.load(true));
        recorder.execute();
        byte[] head = Arrays.copyOfRange(Files.readAllBytes(video.toPath()), 4, 8);
        assertEquals("ftyp", new String(head, StandardCharsets.US_ASCII));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertTrue(video.length() > 1000);
    }
}
