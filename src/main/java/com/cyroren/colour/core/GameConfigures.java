/*
 * Keeps the player's tutorial flags and prop counts in memory, loaded once from App's default
 * SharedPreferences by a lazily created singleton. Each apply method updates a field and writes it
 * back. The prop-count methods also notify every registered ConfigureChange listener with a
 * ConfigureType code, and skip both the write and the notification when the count is unchanged.
 * The one-click count is split: setPropOneClick updates and notifies, while applyPropOneClick
 * persists.
 */
package com.cyroren.colour.core;

import android.content.SharedPreferences;

import androidx.collection.ArrayMap;

import java.util.Map;

public final class GameConfigures {
    private static GameConfigures sInst;
    private static final String TIPS20PLUS = "tips_plus";
    private static final String USER_TINT_TAG = "u_tint";
    private static final String PROP_BOMB = "u_p_bom";
    private static final String PROP_BUCKET = "u_p_buck";
    private static final String PROP_ONE_CLICK = "u_p_one_c";
    private static final String DOUBLE_FINGER_GUIDE_TAG = "double_guide_tag";
    private static final String USER_OP_GUEST = "u_o_g";

    /**
     * Resolved when the singleton is built, so getInst() must not run before App.onCreate has set
     * App's instance.
     */
    private final SharedPreferences preferences = App.getInst().getDefaultPreferences();
    /**
     * Listeners keyed by a caller-chosen string. Putting the same key again replaces the earlier
     * listener. Notification runs synchronously on the thread that changes a count.
     */
    public final Map<String, ConfigureChange> onConfigureChange = new ArrayMap<>();

    /**
     * 新手引导完成
     */
    private boolean finishGuide;

    /**
     * 双指指引
     */
    private boolean doubleFingerGuide;

    /**
     * 用户选色
     */
    private int propUserTint;

    /**
     * 点亮部分颜色
     */
    private int propBomb;

    /**
     * 桶
     */
    private int propBucket;

    /**
     * 一键上色
     */
    private int propOneClick;

    /**
     * 双指操作
     */
    private boolean doubleFingerMove;

    private GameConfigures() {
        finishGuide = preferences.getBoolean("guide_1", false);
        doubleFingerGuide = preferences.getBoolean(DOUBLE_FINGER_GUIDE_TAG, true);
        // -0xFF, that is -255, is the default returned when a count was never stored, and the
        // checks below test for it.
        propUserTint = preferences.getInt(USER_TINT_TAG, -0xFF);
        propBomb = preferences.getInt(PROP_BOMB, -0xFF);
        propBucket = preferences.getInt(PROP_BUCKET, -0xFF);
        propOneClick = preferences.getInt(PROP_ONE_CLICK, -0xFF);
        doubleFingerMove = preferences.getBoolean(USER_OP_GUEST, false);

        if (propUserTint == -0xFF) applyPropUserTint(propUserTint = 3);         // 赠送用户选择三次
        if (propBomb == -0xFF) applyPropBomb(propBomb = 1);                     // 赠送点亮一个颜色
        if (propBucket == -0xFF) applyPropBucket(propBucket = 1);               // 赠送填充液1个
        // The one-click count is assigned directly and then persisted with applyPropOneClick,
        // since setPropOneClick would not write it.
        if (propOneClick == -0xFF) {                                            // 赠送一定次数的一键上色
            propOneClick = 10000;
            applyPropOneClick();
        }

        // Negative counts are clamped to 0 in memory only. For example, a stored -2 reads as 0 but
        // stays -2 in preferences until the next write.
        propUserTint = Math.max(propUserTint, 0);
        propBomb = Math.max(propBomb, 0);
        propBucket = Math.max(propBucket, 0);
        propOneClick = Math.max(propOneClick, 0);
    }

    /**
     * Created on the first call and reused. That first call reads every value from preferences.
     */
    public static GameConfigures getInst() {
        if (sInst == null) {
            sInst = new GameConfigures();
        }
        return sInst;
    }

    public void applyDoubleFingerGuide(boolean isNeed) {
        doubleFingerGuide = isNeed;
        preferences.edit().putBoolean(DOUBLE_FINGER_GUIDE_TAG, isNeed).apply();
    }

    public void applyDoubleFingerMove(boolean apply) {
        doubleFingerMove = apply;
        preferences.edit().putBoolean(USER_OP_GUEST, apply).apply();
    }

    public void applyFinishGuide() {
        finishGuide = true;
        preferences.edit().putBoolean("guide_1", true).apply();
    }

    public void applyPropBomb(int count) {
        // Returns without writing or notifying when the count is unchanged. Otherwise the new
        // count is written before listeners are told, so a listener reading preferences sees it.
        if (propBomb == count) return;
        propBomb = count;
        preferences.edit().putInt(PROP_BOMB, count).apply();
        for (Map.Entry<String, ConfigureChange> entry : onConfigureChange.entrySet()) {
            entry.getValue().onConfigureChanged(ConfigureType.PROP_BOMB);
        }
    }

    public void applyPropBucket(int count) {
        if (propBucket == count) return;
        propBucket = count;
        preferences.edit().putInt(PROP_BUCKET, count).apply();
        for (Map.Entry<String, ConfigureChange> entry : onConfigureChange.entrySet()) {
            entry.getValue().onConfigureChanged(ConfigureType.PROP_BUCKET);
        }
    }

    public void applyPropUserTint(int count) {
        if (propUserTint == count) return;
        propUserTint = count;
        preferences.edit().putInt(USER_TINT_TAG, propUserTint).apply();
        for (Map.Entry<String, ConfigureChange> entry : onConfigureChange.entrySet()) {
            entry.getValue().onConfigureChanged(ConfigureType.PROP_USER_TINT);
        }
    }

    public void setPropOneClick(int count) {
        // Updates memory and notifies with PROP_ONE_CLICK but does not persist. Call
        // applyPropOneClick afterwards to keep the value across launches.
        if (count == propOneClick) return;
        propOneClick = count;
        for (Map.Entry<String, ConfigureChange> entry : onConfigureChange.entrySet()) {
            entry.getValue().onConfigureChanged(ConfigureType.PROP_ONE_CLICK);
        }
    }

    public void applyPropOneClick() {
        preferences.edit().putInt(PROP_ONE_CLICK, propOneClick).apply();
    }

    @Deprecated
    public void applyTipsPlus() {
        // Writes a fixed value under the tips key. getTipsPlus returns -1 when nothing was
        // written.
        preferences.edit().putInt(TIPS20PLUS, 10086).apply();
    }

    public int getPropBomb() {
        return propBomb;
    }

    public int getPropBucket() {
        return propBucket;
    }

    public int getPropOneClick() {
        return propOneClick;
    }

    public int getPropUserTint() {
        return propUserTint;
    }

    @Deprecated
    public int getTipsPlus() {
        return preferences.getInt(TIPS20PLUS, -1);
    }

    public boolean isDoubleFingerGuide() {
        return doubleFingerGuide;
    }

    public boolean isDoubleFingerMove() {
        return doubleFingerMove;
    }

    public boolean isFinishGuide() {
        return finishGuide;
    }


    public interface ConfigureChange {
        void onConfigureChanged(@ConfigureType int what);
    }

    /**
     * Codes passed to onConfigureChanged to say which count changed: 1 one-click, 2 user tint, 3
     * bomb, 4 bucket.
     */
    public @interface ConfigureType {
        int PROP_ONE_CLICK = 1;
        int PROP_USER_TINT = 2;
        int PROP_BOMB = 3;
        int PROP_BUCKET = 4;
    }
}
