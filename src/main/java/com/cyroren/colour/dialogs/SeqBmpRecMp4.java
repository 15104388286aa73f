package com.cyroren.colour.dialogs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.cyroren.colour.data.DrawingData;
import com.cyroren.colour.firebase.PixelUtils;
import com.cyroren.colour.utils.ColorBitmapUtils;
import com.cyroren.colour.utils.ColourBitmapMatrix;
import com.cyroren.colour.utils.DrawingDataUtilsV2;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Records the replay of a work as an MP4 (H.264, encoded in pure Java by jcodec), as the painting
 * wall plays it: the cells appear in the order they were last painted, on white and, with the
 * background shown, over the grey picture; the finished picture is then held for one second.
 * {@link #load} picks the output file, {@link #execute} encodes it off the main thread and reports
 * progress 0..100 to {@link #updateProgressBar}.
 */
public abstract class SeqBmpRecMp4 {
    public static final int FPS = 20;
    /**
     * Side of the square video frame in px, a multiple of 16 (whole H.264 macroblocks).
     */
    public static final int SIZE = 480;
    /**
     * At most this many frames show the painting; the finished picture is held for FPS frames.
     */
    public static final int PAINT_FRAMES = 80;

    private final Activity mActivity;
    private final String mBmpId;
    private final String mConfigPath;
    private boolean mShowBackground = true;
    private File mOutput;

    public SeqBmpRecMp4(Activity activity, String bmpId, String configPath) {
        mActivity = activity;
        mBmpId = bmpId;
        mConfigPath = configPath;
    }

    public abstract void updateProgressBar(int progress);

    /**
     * Chooses the output file for this work and background setting.
     *
     * @return the path of the MP4 file that {@link #execute} writes
     */
    public String load(boolean showBackground) {
        mShowBackground = showBackground;
        File folder = new File(mActivity.getCacheDir(), "TemporaryShared");
        //noinspection ResultOfMethodCallIgnored
        folder.mkdirs();
        mOutput = new File(folder, mBmpId + (showBackground ? "_bg" : "") + ".mp4");
        return mOutput.getAbsolutePath();
    }

    public void execute() throws IOException {
        if (mOutput == null) load(mShowBackground);
        final Bitmap picture = PixelUtils.getBitmapLocalNotThrowException(mBmpId);
        if (picture == null) throw new IOException("No picture " + mBmpId);
        final int w = picture.getWidth(), h = picture.getHeight();
        final int[] base = new int[w * h];
        Arrays.fill(base, Color.WHITE);
        if (mShowBackground) {
            Bitmap grey = ColorBitmapUtils.convertGrayBitmap(picture, false, 0.382f);
            if (grey != null) {
                int[] pixels = new int[w * h];
                grey.getPixels(pixels, 0, w, 0, 0, w, h);
                for (int i = 0; i < pixels.length; i++) base[i] = blend(pixels[i], Color.WHITE);
            }
        }
        final List<DrawingData> cells = replayOrder(DrawingDataUtilsV2.loadUserData(mConfigPath), w, h);
        // Nearest-neighbour map from frame pixels to picture pixels, fitted and centred.
        final float scale = Math.min(SIZE / (float) w, SIZE / (float) h);
        final int[] srcX = map(w, scale), srcY = map(h, scale);
        final int perFrame = Math.max(1, (cells.size() + PAINT_FRAMES - 1) / PAINT_FRAMES);
        final int paintFrames = (cells.size() + perFrame - 1) / perFrame;
        final int total = 1 + paintFrames + FPS;
        final int[] layer = base.clone();
        final Picture frame = Picture.create(SIZE, SIZE, ColorSpace.RGB);
        SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(mOutput, FPS);
        int next = 0;
        for (int f = 0; f < total; f++) {
            for (int end = Math.min(next + (f == 0 ? 0 : perFrame), cells.size()); next < end; next++) {
                DrawingData cell = cells.get(next);
                int i = cell.y * w + cell.x;
                layer[i] = blend(ColourBitmapMatrix.getColorFromMatrixLong(cell.data), base[i]);
            }
            fill(frame.getPlaneData(0), layer, w, srcX, srcY);
            encoder.encodeNativeFrame(frame);
            updateProgressBar((f + 1) * 100 / total);
        }
        encoder.finish();
    }

    /**
     * The cells in the order of their last paint, each once, user colours only.
     */
    static List<DrawingData> replayOrder(List<DrawingData> records, int w, int h) {
        Map<Integer, DrawingData> last = new LinkedHashMap<>();
        for (DrawingData d : records) {
            if (d.x < 0 || d.y < 0 || d.x >= w || d.y >= h) continue;
            last.remove(d.y * w + d.x);
            last.put(d.y * w + d.x, d);
        }
        List<DrawingData> result = new ArrayList<>(last.size());
        for (DrawingData d : last.values()) {
            if (ColourBitmapMatrix.getIsUserColorFromMatrixLong(d.data)) result.add(d);
        }
        return result;
    }

    private static int[] map(int length, float scale) {
        final int[] src = new int[SIZE];
        final int offset = (int) ((SIZE - length * scale) / 2);
        for (int i = 0; i < SIZE; i++) {
            int s = (int) ((i - offset) / scale);
            src[i] = i < offset || s >= length ? -1 : s;
        }
        return src;
    }

    /**
     * Writes the frame as jcodec's packed RGB: one byte per channel, stored as value - 128.
     */
    private static void fill(byte[] rgb, int[] layer, int w, int[] srcX, int[] srcY) {
        int o = 0;
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                int c = srcX[x] < 0 || srcY[y] < 0 ? Color.WHITE : layer[srcY[y] * w + srcX[x]];
                rgb[o++] = (byte) (Color.red(c) - 128);
                rgb[o++] = (byte) (Color.green(c) - 128);
                rgb[o++] = (byte) (Color.blue(c) - 128);
            }
        }
    }

    /**
     * Source-over of a colour with alpha on an opaque colour.
     */
    private static int blend(int color, int under) {
        final int a = Color.alpha(color);
        return Color.rgb((Color.red(color) * a + Color.red(under) * (255 - a)) / 255,
                (Color.green(color) * a + Color.green(under) * (255 - a)) / 255,
                (Color.blue(color) * a + Color.blue(under) * (255 - a)) / 255);
    }
}
