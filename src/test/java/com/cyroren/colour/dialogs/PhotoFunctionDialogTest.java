/*
 * Exercises PhotoFunctionDialog's delete and new actions against the real database, Paper storage
 * and files. Database work runs on AppDatabase's own scheduler and is waited for with blocking
 * calls, so records exist before the dialog opens and the checks read settled state. The delete
 * test passes a callback that stores its result in an AtomicReference and polls it while draining
 * the main looper. The new-work test reads the path handed to the next screen and waits for the
 * photo to take it as its archive path.
 */
package com.cyroren.colour.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cyroren.colour.R;
import com.cyroren.colour.database.AppDatabase;
import com.cyroren.colour.database.UserWork;
import com.cyroren.colour.firebase.entity.PixelPhoto;
import com.cyroren.colour.jobs.JobSupport;
import com.cyroren.colour.utils.CustomColorHelper;
import com.cyroren.colour.utils.PathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import io.paperdb.Paper;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PhotoFunctionDialogTest {

    @Test
    public void deletingAWorkRemovesItsRecordItsSaveAndItsPalette() throws Exception {
        // Paths under the current app's files folder (PathUtils keeps the first app's).
        String name = System.nanoTime() + ".colour";
        String confPath = PathUtils.getConfigFolder() + name;
        new File(PathUtils.getConfigFolder()).mkdirs();
        assertTrue(new File(confPath).createNewFile());
        // Writing the colours also creates a palette entry in the Paper book "colors" keyed by the
        // file name, which the next lines confirm exists before the delete.
        CustomColorHelper.writeColors(new int[]{0xFFC02020}, confPath);
        File palette = new File(Paper.book("colors").getPath(name));
        assertTrue(palette.exists());
        UserWork work = new UserWork();
        work.name = "local_0449";
        work.configPath = confPath;
        // Saves the record on the database scheduler and blocks until it is written, so the dialog
        // later finds it.
        Completable.fromAction(() -> AppDatabase.getInst().userWorkDao().saveSync(work))
                .subscribeOn(AppDatabase.getInst().scheduler()).blockingAwait();

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Stays null until the dialog reports back, which is how the polling loop below knows the
        // delete has finished.
        AtomicReference<Boolean> deleted = new AtomicReference<>();
        PhotoFunctionDialog dialog = new PhotoFunctionDialog(activity, deleted::set);
        PixelPhoto photo = new PixelPhoto();
        photo.setId("local_0449");
        photo.setArchivePath(confPath);
        dialog.show(photo, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        dialog.findViewById(R.id.item_delete).performClick();
        // Pressing delete opens a confirmation AlertDialog; its positive button starts the delete.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Polls up to 100 times at 20 ms, about two seconds, draining the main looper each time so
        // a result posted back to it can reach the callback.
        for (int i = 0; i < 100 && deleted.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(deleted.get());
        assertTrue(deleted.get());
        assertFalse(new File(confPath).exists());
        assertFalse(palette.exists());
        // The lookup runs on the database scheduler and maps a missing record to 0, so 0 means the
        // record was removed.
        assertEquals(0, Single.fromCallable(() -> AppDatabase.getInst().userWorkDao().findByConfigPath(confPath) == null ? 0 : 1)
                .subscribeOn(AppDatabase.getInst().scheduler()).blockingGet().intValue());
    }

    @Test
    public void aNewWorkBecomesThePicturesLatestSave() throws Exception {
        JobSupport.newInstall();
        UserWork first = new UserWork();
        first.name = "local_0450";
        // Date 1 keeps this save older than any save created during the test.
        first.configPath = PathUtils.getConfigPath("1");
        first.date = 1;
        Completable.fromAction(() -> AppDatabase.getInst().userWorkDao().saveSync(first))
                .subscribeOn(AppDatabase.getInst().scheduler()).blockingAwait();

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PhotoFunctionDialog dialog = new PhotoFunctionDialog(activity, deleted -> { });
        PixelPhoto photo = new PixelPhoto();
        photo.setId("local_0450");
        photo.setArchivePath(first.configPath);
        dialog.show(photo, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        dialog.findViewById(R.id.item_new).performClick();
        // The "cof_p" extra of the screen the new action starts is the path of the freshly created
        // save.
        String newPath = shadowOf(activity).getNextStartedActivity().getStringExtra("cof_p");

        // Polls only the photo object, up to 100 times at 20 ms, for its archive path to switch to
        // the new save.
        for (int i = 0; i < 100 && !newPath.equals(photo.getArchivePath()); i++) {
            Thread.sleep(20);
        }
        assertEquals(newPath, photo.getArchivePath());
    }
}
