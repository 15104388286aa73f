/*
 * Builds the app's built-in content from bundled data. One method makes a picture entry that is
 * flagged as a packaged asset. The other reads the category list from the app's assets folder and
 * parses it with Gson.
 */
package com.cyroren.colour.generator.automatic;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cyroren.colour.firebase.entity.Category;
import com.cyroren.colour.firebase.entity.PixelPhoto;
import com.cyroren.colour.firebase.entity.SelfPack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import me.solvino.common.function.CloseUtils;
import me.solvino.common.function.IOUtils;

public final class Builder {

    /**
     * The name becomes the picture id, and the priority argument is stored through setVip. Every
     * asset picture gets the same fixed time value.
     */
    public static PixelPhoto buildAssetsPixel(String name, int priority, long categoryId) {
        PixelPhoto pixel = new PixelPhoto();
        pixel.setAssets(true);
        pixel.setCategory(categoryId);
        pixel.setId(name);
        pixel.setTime(20160101);
        pixel.setVip(priority);
        return pixel;
    }

    @NonNull
    public static List<Category> buildCategory(Context context) {
        try {
            // The JSON is wrapped in a SelfPack envelope, so the TypeToken is needed to keep the
            // generic List<Category> type for Gson. Only the envelope's data is returned. An
            // IOException from reading becomes an unchecked RuntimeException.
            InputStream in = context.getAssets().open("category.json");
            byte[] _in = IOUtils.read(in);
            SelfPack<List<Category>> result = new Gson().fromJson(new String(_in), new TypeToken<SelfPack<List<Category>>>() {
            }.getType());
            CloseUtils.closeIOQuietly(in);
            return result.getData();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

}
