// Small replacement of the maker's helper library me.solvino.common: turns HTML text into styled text.
package me.solvino.common.function;

import android.text.Html;

public final class TextConvertUtils {
    private TextConvertUtils() {
    }

    public static CharSequence string2Html(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
