/*
 * Application subclass that starts the app and holds user state for the whole process. onCreate
 * sets up helper libraries and Paper. It then runs configSDK, which sets up remote config, event
 * tracking, ads and a once-per-day reset. Next it loads consent, user-age and new-user timing
 * values from the package-named SharedPreferences. Last, it runs an integrity check through a
 * Manager that can end the process. Other classes, such as GameConfigures, reach these preferences
 * and the encryption helpers through the static instance set in onCreate. encryptEasy and
 * decryptEasy both derive their key through getPwd.
 */
package com.cyroren.colour.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cyroren.colour.R;
import com.cyroren.colour.utils.AES128;
import com.cyroren.colour.utils.TimeUtils;
import com.cyroren.colour.utils.function.Manager;
import com.ixtafen.ad.base.AdManager;
import com.ixtafen.ad.base.AdType;
import com.ixtafen.ad.base.listener.AdEventListener;
import com.ixtafen.ad.sdkx.SdkXAdImp;
import com.ixtafen.billing.BillingHelperGoogle;
import com.ixtafen.config.EwConfigSDK;
import com.ixtafen.event.EwEventSDK;
import com.ixtafen.pool.expand.SpfHelperJava;
import com.ixtafen.proxy.base.AppOnCreateProxyBuilder;
import com.ixtafen.proxy.call.CommonFunc;
import com.ixtafen.sdkx.LaunchAction;
import com.ixtafen.util.DateUtil;
import com.umeng.analytics.MobclickAgent;

import io.paperdb.Paper;
import io.reactivex.rxjava3.exceptions.UndeliverableException;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.net.ssl.SSLException;

import me.solvino.common.base.EasyCommon;
import me.solvino.common.function.algorithm.security.Hash;

import org.jetbrains.annotations.Nullable;

/**
 * inst is assigned only in onCreate, so getInst() returns null to any code that runs earlier,
 * including attachBaseContext.
 */
public class App extends Application {
    private static final String AD_TAG = "AD_TAG";
    private static App inst;
    public static final String USER_AGE_TAG = "USER_AGE";
    public static final String PRI_POLICY_TAG = "PRI_POLICY";
    public static final String TAG_LOOP_USER_TIME = "t_loop_user";
    public static final String TAG_LOOP_NEW_USER = "n_loop_user";
    public static final int PRI_POLICY_UNKNOWN = 0;
    public static final int PRI_POLICY_AGREE = 1;
    public static final int PRI_POLICY_DISAGREE = -1;
    private static final String VIP_TAG = "VIP_TAG";
    public boolean DEBUG = false;
    /**
     * Loaded from PRI_POLICY_TAG. It stays PRI_POLICY_UNKNOWN until setPriPolicy stores a choice,
     * then becomes AGREE or DISAGREE.
     */
    private int priPolicy = PRI_POLICY_UNKNOWN;
    private int mUserAge = 0;
    /**
     * Milliseconds timestamp of the launch marked as a new user. It is 0 when nothing was stored,
     * which makes isLoopAssets return false.
     */
    private long mLoopAssetsTime = 0;
    private boolean loopNewUser = false;
    /**
     * Created in onCreate after configSDK. checkOut, encryptEasy and getPwd dereference it, so
     * calling them before onCreate reaches that point throws NullPointerException.
     */
    private Manager manager;
    private AES128 aes;
    private Rubbish rubbish;

    public static App getInst() {
        return inst;
    }

    /**
     * Runs at the end of onCreate. When manager.check() fails, the toast is queued and a separate
     * thread waits 3000 ms before System.exit(-1). This keeps the main thread free so the message
     * can appear before the process ends.
     */
    private void checkOut() {
        if (!manager.check()) {
            Toast.makeText(this, R.string.illegally, Toast.LENGTH_SHORT).show();
            new Thread(() -> {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                System.exit(-1);
            }).start();
        }
    }

    /**
     * SpfHelperJava gets its default file name first because the daily-open check at the end reads
     * and writes through SpfHelperJava.
     */
    private void configSDK() {
        SpfHelperJava.setDefaultSpfName(getPackageName());
        new AppOnCreateProxyBuilder(this)
                .usedSdkX()
                .enableDebugger()
                .setDebug(false)
                .proxyEwConfig(EwConfigSDK.RemoteSource.FIREBASE)
                .proxyEwEvent(EwEventSDK.EventPlatform.FIREBASE, EwEventSDK.EventPlatform.YIFAN)
                .setIxtafenAppId("YOUR_IXTAFEN_APP_ID")
                .proxyNativeAd()
                .initialize();
        AdManager.initialize(this, new SdkXAdImp.Builder()
                .setBannerSkipSdkx("YOUR_BANNER_AD_UNIT_ID", true)
                .setSdkXVersions("1.20.8")
                .setActionsCallBack((activity, action) -> {
                    // Ends the process when the launch action is LaunchAction.SHOW_POLICY. For
                    // every other action it does nothing and returns null.
                    if (LaunchAction.SHOW_POLICY == action) System.exit(0);
                    return null;
                })
                .parent()
                .enableYifanEvent()
                .checkNoAdCallback(BillingHelperGoogle::isSubscribeUser)
                .setAdListener(new AdEventListener() {
                    @Override
                    public void onAdReward(@Nullable String tag, @NonNull AdType adType) {
                    }

                    @Override
                    public void onAdClose(@Nullable String tag, @NonNull AdType adType) {
                    }

                    @Override
                    public void onAdShow(@Nullable String tag, @NonNull AdType adType) {
                    }

                    @Override
                    public void onAdClicked(@Nullable String tag, @NonNull AdType adType) {
                    }

                    @Override
                    public void onAdLoaded(@Nullable String tag, @NonNull AdType adType) {
                    }

                    // The only listener callback with a body. Each revenue event goes first to the
                    // raw-data forwarder, then in this order to each CommonFunc reporting call,
                    // all with the same revenue value.
                    @Override
                    public void onAdRevenue(@NonNull AdType adType, @NonNull String placement, double revenue, @NonNull String network, @NonNull String rawAdType, @Nullable Object rawData) {
                        CommonFunc.adjustSdk2SdkRawData(rawData);
                        CommonFunc.firebaseARO(App.this, revenue, network, placement, adType.getValue(), rawAdType, "applovin");
                        CommonFunc.taichi001(App.this, revenue);
                        CommonFunc.taichi005(App.this, revenue);
                        CommonFunc.taichi01(App.this, revenue);
                        CommonFunc.firebaseLRO(App.this, revenue, network, placement, adType.getValue());
                    }
                })
                .create());

        // Fires on every change of the interstitial counter and ignores the old and new values, so
        // one tracking event is sent per change.
        AdManager.getInterstitialCount().addListener((integer, oldValue, newValue) -> {
            EwEventSDK.trackAdjustEvent("YOUR_ADJUST_EVENT_TOKEN");
        });

        // Daily first-open check. The stored day number defaults to 0 when absent. Example: stored
        // 20 and today 21, so 21 is saved and isFirstToday is true; a second launch the same day
        // reads 21 and gets false.
        int lastDate = SpfHelperJava.getInt("last_open_date", 0);
        int today = DateUtil.getTodayNum(this);
        boolean isFirstToday;
        if (today != lastDate) {
            SpfHelperJava.set("last_open_date", today);
            isFirstToday = true;
        } else {
            isFirstToday = false;
        }
        // Called on every launch, with true only on the first launch of a day.
        CommonFunc.resetState(isFirstToday);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the RxJava error handler is in place before
        // any library set up in onCreate can emit an undeliverable error.
        catchRxJava();
    }

    /**
     * Encrypts only when manager.check() passes and returns null otherwise, so callers must handle
     * a null result. The key comes from getPwd(pwd).
     */
    public byte[] encryptEasy(byte[] data, String pwd) throws NoSuchPaddingException, UnsupportedEncodingException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException, NoSuchProviderException {
        if (manager.check()) return aes.encrypt(data, getPwd(pwd));
        return null;
    }

    @NonNull
    public Rubbish getRubbish() {
        // Created on the first call and reused afterwards, so the result is never null.
        if (rubbish == null) {
            rubbish = new Rubbish();
        }
        return rubbish;
    }

    @Override
    public void onCreate() {
        // EasyCommon is initialised before super.onCreate(). inst and Paper are set right after,
        // ahead of configSDK.
        EasyCommon.init(this);
        super.onCreate();

        inst = this;
        Paper.init(this);

        SharedPreferences spf = getDefaultPreferences();

        configSDK();

        // No stored choice is treated as a new user, and the current time is written. This branch
        // runs on every launch until setPriPolicy stores a choice, so the timestamp is overwritten
        // each time.
        priPolicy = spf.getInt(PRI_POLICY_TAG, PRI_POLICY_UNKNOWN);
        if (priPolicy == PRI_POLICY_UNKNOWN) {
            loopNewUser = true;
            mLoopAssetsTime = System.currentTimeMillis();
            spf.edit().putBoolean(TAG_LOOP_NEW_USER, true).putLong(TAG_LOOP_USER_TIME, mLoopAssetsTime).apply();
        } else {
            // Once a choice is stored, the values written by the branch above are read back. The
            // defaults false and 0 make isLoopAssets false.
            loopNewUser = spf.getBoolean(TAG_LOOP_NEW_USER, false);
            mLoopAssetsTime = spf.getLong(TAG_LOOP_USER_TIME, 0);
        }
        mUserAge = spf.getInt(USER_AGE_TAG, 0);

        // The Manager is started here, after all SDK setup and preference loading, and checkOut
        // runs last.
        manager = new TimeUtils();
        manager.start();
        aes = new AES128(50);

        checkOut();
    }

    public void setPriPolicy(boolean agree) {
        // After this write, later launches take the else branch in onCreate and stop resetting the
        // new-user timestamp.
        priPolicy = agree ? PRI_POLICY_AGREE : PRI_POLICY_DISAGREE;
        getDefaultPreferences().edit().putInt(PRI_POLICY_TAG, priPolicy).apply();
    }

    public void setUserAge(int age) {
        // Skips the preference write when the age is unchanged.
        if (mUserAge == age) return;
        mUserAge = age;
        getDefaultPreferences().edit().putInt(USER_AGE_TAG, age).apply();
    }

    private void catchRxJava() {
        // The order of checks matters. SocketException is an IOException, so testing network
        // causes first means they are only printed, never reported. NullPointerException, other
        // IOExceptions and OutOfMemoryError are printed and sent to MobclickAgent. Any other
        // undeliverable cause, and any throwable that is not an UndeliverableException, falls
        // through to printStackTrace only.
        RxJavaPlugins.setErrorHandler(throwable -> {
            if (throwable instanceof UndeliverableException) {
                Throwable cause = throwable.getCause();
                // 网络相关异常仅打印
                if (cause instanceof SocketException || cause instanceof InterruptedIOException || cause instanceof InterruptedException || cause instanceof UnknownHostException || cause instanceof SSLException) {
                    cause.printStackTrace();
                    return;
                }

                if (cause instanceof NullPointerException || cause instanceof IOException || cause instanceof OutOfMemoryError) {
                    cause.printStackTrace();
                    MobclickAgent.reportError(this, cause);
                    return;
                }
            }
            throwable.printStackTrace();
        });
    }

    private byte[] getPwd(String pwd) {
        // Key derivation shared by encryptEasy and decryptEasy. The Manager turns pwd into a
        // password, and Hash.encode digests it with the algorithm named by Config.HASH_PWD.
        return Hash.encode(Config.HASH_PWD, manager.getPassword(pwd));
    }

    public byte[] decryptEasy(byte[] data, String pwd) throws NoSuchPaddingException, UnsupportedEncodingException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException {
        // Uses the same getPwd key derivation as encryptEasy.
        return aes.decrypt(data, getPwd(pwd));
    }

    public void setVip(boolean isVip) {
    }

    public SharedPreferences getDefaultPreferences() {
        return getSharedPreferences(getPackageName(), MODE_PRIVATE);
    }

    public boolean getPriPolicy() {
        // True only for PRI_POLICY_AGREE. Both UNKNOWN and DISAGREE return false.
        return priPolicy == PRI_POLICY_AGREE;
    }

    public int getUserAge() {
        return mUserAge;
    }

    // 是否为带有循环资源时间的新用户
    public boolean isLoopAssets() {
        // Needs both the new-user flag and a positive timestamp. For example, a stored flag of
        // true with no stored time reads 0 and returns false.
        return loopNewUser && mLoopAssetsTime > 0;
    }

    /**
     * 检测显示广告可行性
     */
    public boolean isShowAD() {
        // Ads are shown exactly when BillingHelperGoogle.isSubscribeUser() returns false.
        return !isVip();
    }

    public boolean isVip() {
        return BillingHelperGoogle.isSubscribeUser();
    }

    public long loopAssetsTime() {
        return mLoopAssetsTime;
    }
}
