/*
 * One Robolectric test builds a share Intent for a file in the cache's TemporaryShared folder. It
 * checks for ACTION_SEND with the given MIME type, a content Uri under the package name plus
 * ".provider", and the read grant flag; the Instagram variant is checked only for its target
 * package.
 */
package com.ixtafen.sharedx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** Sharing a saved picture as DisplayActivity does: through the app's FileProvider, readable by the receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedXTest {

    @Test
    public void shareIntentHandsTheFileOverThroughTheProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The parent folder is made first, since createNewFile throws IOException when the folder
        // is missing.
        File file = new File(new File(app.getCacheDir(), "TemporaryShared"), "1.png");
        file.getParentFile().mkdirs();
        file.createNewFile();
        // The returned Uri must carry this authority, as the asserts below check.
        String authority = app.getPackageName() + ".provider";

        Intent intent = SharedX.createShareIntent(app, file.getPath(), authority, "image/png");
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("image/png", intent.getType());
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(authority, uri.getAuthority());
        // The receiver can read the content Uri only if this flag bit is set.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("com.instagram.android",
                SharedX.createShareIntentToInstagram(app, file.getPath(), authority, "image/png").getPackage());
    }
}
