/*
 * Reports analytics events to the Adjust SDK using fixed tokens. Events that must fire only once
 * per install are tracked with flags in a private SharedPreferences file. Play milestones come
 * from counting saved user works on the database scheduler. The highest milestone reached then
 * fires once.
 */
package com.cyroren.colour.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.cyroren.colour.core.App;
import com.cyroren.colour.database.AppDatabase;

import io.reactivex.rxjava3.core.Observable;

public final class AdjustEventUtils {

    private static SharedPreferences preferences;

    /**
     * Any exception from building or tracking the event is swallowed, so analytics failures never
     * reach the caller.
     */
    public static void adjustEvent(String token) {
        try {
            AdjustEvent adjustEvent = new AdjustEvent(token);
            Adjust.trackEvent(adjustEvent);
        }catch (Exception ignore) {
        }
    }

    /**
     * Lazily opens the preferences file on first use and caches it in the static field.
     */
    private static SharedPreferences getPreferences() {
        if(preferences == null)
            preferences = App.getInst().getSharedPreferences("LogEventForAdjustBadMode", Context.MODE_PRIVATE);
        return preferences;
    }

    /**
     * "unlock" and "tips" each send their own token first. Every call, whatever the type, also
     * sends the general video token.
     */
    public static void logVideo(@NonNull String type) {
        switch (type) {
            case "unlock":
                adjustEvent("qebd62");
                break;

            case "tips":
                adjustEvent("plox2m");
                break;
        }
        adjustEvent("bct47e");
    }

    public static void nativeAdClicked() {
        adjustEvent("zf6cga");

        // Logged only once per install
        if(!getPreferences().getBoolean("native-user", false)) {
            adjustEvent("yozlm7");
            getPreferences().edit().putBoolean("native-user", true).apply();
        }
    }

    public static void play() {
        AppDatabase db = AppDatabase.getInst();
        // The count runs off the caller's thread, and the result is handled as the subscription
        // delivers it.
        Observable.fromCallable(() -> db.userWorkDao().count())
                .subscribeOn(db.scheduler())
                .subscribe(
                        integer -> {
                            Log.i("AdjustEvent", "Count: " + integer);
                            // Only the highest threshold reached is checked for this call. For
                            // example, a count of 45 fails the 100 and 60 tests and fires the 30
                            // token. A count of 0 fires nothing. Lower milestones that were
                            // skipped are not sent.
                            if(integer >= 100)
                                playEvent("n1z7m5");
                            else if(integer >= 60)
                                playEvent("n5qyco");
                            else if(integer >= 30)
                                playEvent("2ovftz");
                            else if(integer >= 10)
                                playEvent("7l4iy9");
                            else if(integer >= 5)
                                playEvent("93agau");
                            else if(integer >= 3)
                                playEvent("xa5dq5");
                            else if(integer >= 1)
                                playEvent("ipbjjz");
                        },
                        Throwable::printStackTrace);
    }

    /**
     * Each token is its own preference key, so each milestone is sent at most once per install.
     */
    private static void playEvent(String playEventToken) {
        if(playEventToken == null)
            return;
        if(!getPreferences().getBoolean(playEventToken, false)) {
            adjustEvent(playEventToken);
            getPreferences().edit().putBoolean(playEventToken, true).apply();
        }
    }

    public static void share() {
        adjustEvent("wmtx50");

        // Logged only once per install
        if(!getPreferences().getBoolean("share-user", false)) {
            adjustEvent("rlydeq");
            getPreferences().edit().putBoolean("share-user", true).apply();
        }
    }

    public static void subscribe(@Nullable String sku) {
        if(sku == null)
            return;
        // The SKU is matched by substring in this order: week, then month, then year. An SKU
        // matching none of them sends nothing.
        if(sku.contains("week"))
            adjustEvent("kdmct7");
        else if(sku.contains("month"))
            adjustEvent("9qw6sf");
        else if(sku.contains("year"))
            adjustEvent("xa7l4n");
    }

}
