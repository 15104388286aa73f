/*
 * Maps the device locale settings to one of four language constants, falling back to English.
 */
package com.cyroren.colour.utils;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

public class LangUtils {
    public static final int ZH = 0;
    public static final int ZH_R_CN = 1;
    public static final int ENG = 2;
    public static final int KO_KR = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Lang {
    }

    public static int selectFirstLanguage(Context context) {
        // From API 24 the whole locale list is scanned in the user's preference order, and the
        // first Chinese, English or Korean entry wins; for example, [fr-FR, ko-KR, en-US] gives
        // KO_KR.
        if (Build.VERSION.SDK_INT >= 24) {

            LocaleList locales = context.getResources().getConfiguration().getLocales();
            Locale locale;
            for (int i = 0; i < locales.size(); i++) {
                locale = locales.get(i);
                if (locale.getLanguage().trim().equalsIgnoreCase("zh")) {
                    // Chinese with country CN gives ZH_R_CN; any other or empty country, such as
                    // TW, gives ZH.
                    if (locale.getCountry().equalsIgnoreCase("CN")) {
                        return ZH_R_CN;
                    } else {
                        return ZH;
                    }
                } else if (locale.getLanguage().trim().equalsIgnoreCase("en")) {
                    return ENG;
                } else if (locale.getLanguage().trim().equalsIgnoreCase("ko")) {
                    return KO_KR;
                }
            }
            return ENG;
        } else {
            // Older versions read the single configured locale; English needs no check here
            // because it is the default branch.
            final Locale locale = context.getResources().getConfiguration().locale;
            if (locale.getLanguage().trim().equalsIgnoreCase("zh")) {
                if (locale.getCountry().equalsIgnoreCase("CN")) {
                    return ZH_R_CN;
                } else {
                    return ZH;
                }
            } else if (locale.getLanguage().trim().equalsIgnoreCase("ko")) {
                return KO_KR;
            } else {
                return ENG;
            }
        }
    }

}
