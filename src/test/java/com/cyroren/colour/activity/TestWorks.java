package com.cyroren.colour.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.cyroren.colour.data.DataUtils;
import com.cyroren.colour.data.DrawingData;
import com.cyroren.colour.firebase.PixelUtils;
import com.cyroren.colour.utils.ColourBitmapMatrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Test data: a catalogue picture put where a started game keeps it, and a finished work on it.
 */
public final class TestWorks {
    private TestWorks() {
    }

    /** Runs the main looper until the condition holds, for work that ends on another thread. */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Copies the encrypted catalogue picture to filesDir/userBitmap, as a new game does. */
    public static String copyPicture(Context context, String id) throws IOException {
        File file = new File(context.getFilesDir(), "userBitmap/" + id);
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open("pixel_art/" + id); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return id;
    }

    public static String configPath(Context context, String name) {
        File file = new File(context.getFilesDir(), "userData/" + name + ".colour");
        file.getParentFile().mkdirs();
        return file.getAbsolutePath();
    }

    /** Saves every cell of the picture as painted right, in reading order. */
    public static String finishedWork(Context context, String id, String name) throws Exception {
        Bitmap picture = PixelUtils.getBitmapLocal(id);
        List<DrawingData> cells = new ArrayList<>();
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int color = picture.getPixel(x, y);
                if (Color.alpha(color) == 0 || color == Color.WHITE) continue;
                long data = ColourBitmapMatrix.setColorFromMatrixLong(1, color);
                data = ColourBitmapMatrix.setIsUserColorFromMatrixLong(ColourBitmapMatrix.setIsTrueFromMatrixLong(data, true), true);
                cells.add(new DrawingData(x, y, data, 1));
            }
        }
        String path = configPath(context, name);
        DataUtils.WriteDrawingData writer = new DataUtils.WriteDrawingData(path);
        writer.write(cells);
        writer.close();
        return path;
    }
}
