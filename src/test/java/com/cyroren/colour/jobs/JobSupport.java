package com.cyroren.colour.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.cyroren.colour.activity.MainActivity;
import com.cyroren.colour.core.App;
import com.cyroren.colour.database.AppDatabase;
import com.cyroren.colour.utils.DebouncingOnClickListener;
import com.cyroren.colour.utils.PathUtils;
import com.cyroren.colour.utils.ShaderClickable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Starts the program as a device would and lets the job tests drive it. */
public final class JobSupport {

    private JobSupport() {
    }

    /** The startup provider (as the manifest declares it), then the launcher, with the first start's policy accepted. */
    public static MainActivity startHome() throws Exception {
        warmUpNativeGraphics();
        Robolectric.setupContentProvider(InitializationProvider.class, "com.cyroren.colour.androidx-startup");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(1500);
        Dialog policy = ShadowDialog.getLatestDialog();
        if (policy != null && policy.isShowing()) {
            policy.findViewById(com.ixtafen.policy.R.id.ew_policy_accept).performClick();
        }
        run(2000);
        return activity;
    }

    /**
     * Robolectric's native graphics look up their JNI classes on first use; a first use from one of the program's
     * background threads can abort the JVM ("Class not found: java/nio/FloatBuffer"), so the host is warmed up on the
     * main thread first with a file decode, as the program's thumbnails do.
     */
    public static void warmUpNativeGraphics() throws Exception {
        File f = File.createTempFile("warm", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BitmapFactory.decodeFile(f.getAbsolutePath());
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        f.delete();
    }

    /** Lets the main looper, and the background work it waits for, run for about the given time. */
    public static void run(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a picture with the given rows of colours (0 = transparent background) as the program stores a picture
     * file: a PNG encrypted by App.encryptEasy.
     */
    public static void putPicture(String id, int[][] rows) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(rows[0].length, rows.length, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < rows[y].length; x++) {
                bmp.setPixel(x, y, rows[y][x]);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
        File f = new File(PathUtils.getBmpPathSafe(id));
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(App.getInst().encryptEasy(png.toByteArray(), "lime"));
        }
    }

    /**
     * Makes a test a new install in a new process, as on a device (call it before the start): the host keeps the
     * program's statics between tests, so the click gates and the database singleton start afresh, the works folder that
     * PathUtils fixed at the first start exists as the board makes it, and the host's media player knows its sources.
     */
    public static void newInstall() {
        ReflectionHelpers.setStaticField(ShaderClickable.class, "sLastClick", -ShaderClickable.INTERVAL);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "sEnabled", true);
        ReflectionHelpers.setStaticField(AppDatabase.class, "sInst", null);
        new File(PathUtils.getConfigPath("")).getParentFile().mkdirs();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }
}
