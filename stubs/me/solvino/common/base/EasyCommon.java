// Small replacement of the maker's helper library me.solvino.common: keeps the application context for the other helpers.
package me.solvino.common.base;

import android.app.Application;
import android.content.Context;

public final class EasyCommon {
    private static Application sApplication;

    private EasyCommon() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static Context getContext() {
        return sApplication;
    }
}
