/*
 * Checks that picture files encrypted by App.encryptEasy come back unchanged through
 * PixelUtils.getBitmapLocal, and that every catalogue asset decodes the same way. Both tests write
 * bytes to the path getBmpPathSafe gives for an id and then read by that id. Catalogue pictures
 * are then analysed to confirm each holds one colour with background at the top-left corner.
 */
package com.cyroren.colour.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import com.cyroren.colour.core.App;
import com.cyroren.colour.firebase.entity.PixelPhoto;
import com.cyroren.colour.generator.AssetsGenerator;
import com.cyroren.colour.utils.ColourBitmapMatrix;
import com.cyroren.colour.utils.PathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import me.solvino.common.function.IOUtils;

/**
 * Picture files: encrypted by App.encryptEasy, read back by PixelUtils.getBitmapLocal.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureFileTest {

    private static void put(String id, byte[] data) throws Exception {
        // The file goes where getBitmapLocal reads pictures for this id.
        File f = new File(PathUtils.getBmpPathSafe(id));
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
    }

    @Test
    public void encryptedPictureDecryptsAndDecodes() throws Exception {
        Bitmap src = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        src.setPixel(0, 0, 0xFFC02020);
        src.setPixel(3, 2, 0xFF20A040);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] encrypted = App.getInst().encryptEasy(png.toByteArray(), "lime");
        // Compares the encrypted bytes' prefix with the plain PNG, so a no-op encryption would
        // fail here.
        assertFalse(Arrays.equals(png.toByteArray(), Arrays.copyOf(encrypted, png.size())));
        put("local_test", encrypted);

        Bitmap back = PixelUtils.getBitmapLocal("local_test");
        assertEquals(4, back.getWidth());
        assertEquals(3, back.getHeight());
        // 12 pixels for the 4×3 picture; both arrays are filled row by row with stride 4.
        int[] expected = new int[12], actual = new int[12];
        src.getPixels(expected, 0, 4, 0, 0, 4, 3);
        back.getPixels(actual, 0, 4, 0, 0, 4, 3);
        assertEquals(Arrays.toString(expected), Arrays.toString(actual));
    }

    @Test
    public void everyCataloguePictureIsShippedAndReadable() throws Exception {
        // Each catalogue entry is read from its shipped asset and written to the picture path
        // before decoding.
        for (PixelPhoto photo : AssetsGenerator.getAssets()) {
            byte[] data;
            try (InputStream in = App.getInst().getAssets().open(PathUtils.getAssetsPath(photo.getId()))) {
                data = IOUtils.read(in);
            }
            put(photo.getId(), data);
            Bitmap bmp = PixelUtils.getBitmapLocal(photo.getId());
            ColourBitmapMatrix matrix = new ColourBitmapMatrix();
            matrix.analyze(bmp);
            // One solid shape: one colour, with background around it.
            assertEquals(photo.getId(), 1, matrix.getColorPool().length);
            // A 0 at cell [0][0] means the top-left corner is background.
            assertEquals(photo.getId(), 0L, matrix.getBitmapMatrix()[0][0]);
        }
    }
}
