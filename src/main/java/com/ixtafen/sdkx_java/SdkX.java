/*
 * Provides a static Java front for the SDK component returned by SdkxKt.getSdkX(), which sdkX()
 * fetches anew on every call instead of caching it. A Java Runnable or the two-argument Callback
 * is wrapped in a Kotlin lambda that calls it and returns null. Overloads that leave out an
 * optional argument pass null for it, meaning no intercept flows for launchFlow and no extras for
 * trackEvent.
 */
package com.ixtafen.sdkx_java;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtafen.sdkx.EventEndPoint;
import com.ixtafen.sdkx.LaunchAction;
import com.ixtafen.sdkx.Purchase;
import com.ixtafen.sdkx.SdkXComponent;
import com.ixtafen.sdkx.SdkxKt;

import java.util.List;
import java.util.Map;

public final class SdkX {
    private static SdkXComponent sdkX() {
        return SdkxKt.getSdkX();
    }

    public static String getChannel() {
        return sdkX().getChannel();
    }

    public static void verifyPurchase(Purchase purchase) {
        sdkX().verifyPurchase(purchase);
    }

    /**
     * allowRunnable runs only when the component invokes the wrapping lambda, and nothing here
     * calls it directly.
     */
    public static void checkGameTime(Context context, Runnable allowRunnable) {
        sdkX().checkGameTime(context, () -> {
            allowRunnable.run();
            return null;
        });
    }

    public static boolean checkNetworkAvailable(Activity activity) {
        return sdkX().checkNetworkAvailable(activity);
    }

    public static String getOnlineParam(String key) {
        return sdkX().getOnlineParam(key);
    }

    public static boolean hasAdCard() {
        return sdkX().hasAdCard();
    }

    /**
     * doneRunnable is wrapped the same way and runs only when exit invokes its lambda.
     */
    public static void exit(Activity activity, final Runnable doneRunnable) {
        sdkX().exit(activity, () -> {
            doneRunnable.run();
            return null;
        });
    }

    public static void showAdCard(Map<String, Object> extras) {
        sdkX().showAdCard(extras);
    }

    public static boolean isGameTime() {
        return sdkX().isGameTime();
    }

    /**
     * Delegates to the three-argument form with null intercept flows.
     */
    public static void launchFlow(AppCompatActivity activity, Callback<LaunchAction, Boolean> nextFlowCallback) {
        launchFlow(activity, null, nextFlowCallback);
    }

    public static void launchFlow(AppCompatActivity activity, List<LaunchAction> interceptFlows,
                                  final Callback<LaunchAction, Boolean> nextFlowCallback) {
        // Each time the component invokes the lambda, its LaunchAction and Boolean are forwarded
        // to nextFlowCallback as r1 and r2.
        sdkX().launchFlow(activity, interceptFlows, (r1, r2) -> {
            nextFlowCallback.onResult(r1, r2);
            return null;
        });
    }

    /**
     * Passes null extras, the same as calling the three-argument overload with null.
     */
    public static void trackEvent(EventEndPoint endPoint, String event) {
        sdkX().trackEvent(endPoint, event, null);
    }

    public static void trackEvent(EventEndPoint endPoint, String event, Map<String, Object> extras) {
        sdkX().trackEvent(endPoint, event, extras);
    }

    public static void setUserProperty(EventEndPoint endPoint, String property, Object value) {
        sdkX().setUserProperty(endPoint, property, value);
    }

    public static void showRealNameAuthDialog(Activity activity, Callback<Boolean, Boolean> callback) {
        sdkX().showRealNameAuthDialog(activity, (r1, r2) -> {
            callback.onResult(r1, r2);
            return null;
        });
    }

    /**
     * startDefaultYear is passed through unchanged, and callback runs when the dialog's lambda is
     * invoked.
     */
    public static void showSchoolAgeDialog(Activity activity, int startDefaultYear, Runnable callback) {
        sdkX().showSchoolAgeDialog(activity, startDefaultYear, () -> {
            callback.run();
            return null;
        });
    }

    public static void showFeedback() {
        sdkX().showFeedback();
    }

    public static void showRateDialog(Activity activity, boolean needOption) {
        sdkX().showRateDialog(activity, needOption);
    }

    public static void showPrivatePolicy(Activity activity) {
        sdkX().showPrivatePolicy(activity);
    }

    public static void showTerms(Activity activity) {
        sdkX().showTerms(activity);
    }

    private SdkX() {

    }

    /**
     * Two-value callback used for launch flow steps and the real-name dialog, whose type arguments
     * fix what r1 and r2 carry in each case.
     */
    public interface Callback<R1, R2> {
        void onResult(R1 r1, R2 r2);
    }
}
