/*
 * Builds a finished work with TestWorks, records its replay to MP4 with SeqBmpRecMp4, then decodes
 * frames from the file with JCodec. The file header and the last progress report show the export
 * finished, and the centre colours of the first and last frames show the replay goes from a grey
 * picture to the painted colour. Progress values are collected by overriding updateProgressBar,
 * and their count is also used to find the last frame's index.
 */
package com.cyroren.colour.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.cyroren.colour.activity.TestWorks;
import com.cyroren.colour.firebase.PixelUtils;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;

import org.junit.Before;
import com.cyroren.colour.jobs.JobSupport;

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
    public void host() throws Exception {
        JobSupport.newInstall();
        JobSupport.warmUpNativeGraphics();
    }

    @Test
    public void finishedWorkBecomesAnMp4OfItsReplay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String id = TestWorks.copyPicture(app, "internal_002");
        String config = TestWorks.finishedWork(app, id, "video");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> progress = new ArrayList<>();
        // The anonymous subclass records each progress value instead of touching a progress bar.
        SeqBmpRecMp4 recorder = new SeqBmpRecMp4(activity, id, config) {
            @Override
            public void updateProgressBar(int value) {
                progress.add(value);
            }
        };
        // load(true) returns the output file's path; execute then writes the video there.
        File video = new File(recorder.load(true));
        recorder.execute();
        // In an MP4 file, bytes 4 to 7 hold the type of the first box, which is "ftyp".
        byte[] head = Arrays.copyOfRange(Files.readAllBytes(video.toPath()), 4, 8);
        assertEquals("ftyp", new String(head, StandardCharsets.US_ASCII));
        assertEquals(100, (int) progress.get(progress.size() - 1));

        // The replay starts on the grey picture and ends on the painted colour.
        Bitmap picture = PixelUtils.getBitmapLocal(id);
        int painted = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        // Treats the number of progress reports less one as the index of the last frame.
        int first = centre(video, 0), last = centre(video, progress.size() - 1);
        // Grey means the three channels lie within 16 of each other.
        assertTrue(Math.abs(Color.red(first) - Color.green(first)) < 16 && Math.abs(Color.green(first) - Color.blue(first)) < 16);
        // Each channel may differ by up to 24 from the painted colour, which allows for lossy
        // encoding.
        assertTrue(Math.abs(Color.red(last) - Color.red(painted)) < 24);
        assertTrue(Math.abs(Color.green(last) - Color.green(painted)) < 24);
        assertTrue(Math.abs(Color.blue(last) - Color.blue(painted)) < 24);
    }

    /** The colour at the centre of one decoded frame. */
    private static int centre(File video, int frame) throws Exception {
        Picture picture = FrameGrab.getFrameFromFile(video, frame);
        Picture rgb = Picture.create(picture.getWidth(), picture.getHeight(), ColorSpace.RGB);
        // Decoded frames come in the codec's own colour space; they are converted to packed RGB so
        // a pixel can be read as three bytes.
        ColorUtil.getTransform(picture.getColor(), ColorSpace.RGB).transform(picture, rgb);
        byte[] data = rgb.getPlaneData(0);
        // Three bytes per pixel, row by row: for a 10×6 frame the centre is pixel (5, 3), so the
        // offset is (3·10 + 5)·3 = 105.
        int offset = (rgb.getHeight() / 2 * rgb.getWidth() + rgb.getWidth() / 2) * 3;
        // JCodec stores samples as signed bytes from -128 to 127; adding 128 brings each back to 0
        // to 255.
        return Color.rgb(data[offset] + 128, data[offset + 1] + 128, data[offset + 2] + 128);
    }
}
