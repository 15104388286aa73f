/*
 * Shows the rate dialog and opens the app's store page. The "rate" button logs a yes, closes the
 * dialog and opens the store; "later" logs a no and closes it. The store page is tried first as a
 * market: link and then as a web page.
 */
package com.cyroren.colour.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.cyroren.colour.R;
import com.cyroren.colour.databinding.DlgRateBinding;
import com.cyroren.colour.dialogs.CoreDialog;

/**
 * "Rate us" dialog: "rate" opens the app's store page, "later" closes it; both answers are logged.
 */
public final class RateUtils {
    private RateUtils() {
    }

    public static void showRateDialog(Activity activity) {
        // A finishing activity gets no dialog.
        if (activity.isFinishing()) return;
        new RateDialog(activity).show();
    }

    /**
     * Opens the store page of this app, in the store app if there is one, else in a browser.
     */
    static void openStore(Activity activity) {
        final String pkg = activity.getPackageName();
        try {
            // When no app handles market: links the web address is tried; if that fails too,
            // nothing opens and no error is raised.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    /**
     * Reads the two buttons through the layout binding over mainView.
     */
    private static final class RateDialog extends CoreDialog<LinearLayout> {
        RateDialog(Activity activity) {
            super(activity, R.layout.dlg_rate);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            DlgRateBinding binding = DlgRateBinding.bind(mainView);
            binding.rateOk.setOnClickListener(v -> {
                LogEvent.rate(activity, true);
                dismiss();
                openStore(activity);
            });
            binding.rateNo.setOnClickListener(v -> {
                LogEvent.rate(activity, false);
                dismiss();
            });
        }
    }
}
