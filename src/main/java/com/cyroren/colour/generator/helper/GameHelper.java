/*
 * Starts a fresh colouring session for a picture. It records a new user work entry and opens the
 * play screen for it.
 */
package com.cyroren.colour.generator.helper;

import android.app.Activity;

import com.cyroren.colour.activity.PlayActivity;
import com.cyroren.colour.database.AppDatabase;
import com.cyroren.colour.database.UserWork;
import com.cyroren.colour.firebase.entity.PixelPhoto;
import com.cyroren.colour.utils.AdjustEventUtils;
import com.cyroren.colour.utils.PathUtils;

import io.reactivex.rxjava3.core.Observable;

public final class GameHelper {

    public static void newGame(Activity activity, PixelPhoto pixel, boolean continueGuide) {
        // The config path comes from the current time in milliseconds, so each new game gets its
        // own path. The date is read by a second, separate clock call.
        String name = PathUtils.getConfigPath(String.valueOf(System.currentTimeMillis()));
        UserWork userWork = new UserWork();
        userWork.name = pixel.getId();
        userWork.configPath = name;
        userWork.date = System.currentTimeMillis();
        // Saving the record and resetting the picture's user data run together on the database
        // scheduler. The play screen is opened right away and does not wait for the save to
        // finish.
        Observable.fromCallable(() -> {
                    AppDatabase.getInst().userWorkDao().saveSync(userWork);
                    pixel.resetUserData();
                    return true;
                }).subscribeOn(AppDatabase.getInst().scheduler())
                .subscribe();
        if (continueGuide)
            PlayActivity.start(activity, pixel.getId(), name, true, true);
        else
            PlayActivity.start(activity, pixel.getId(), name, false, true);
        // Only a game started with the guide flag also sends the "unlock" video event.
        if (continueGuide) {
            AdjustEventUtils.logVideo("unlock");
        }
    }

}
