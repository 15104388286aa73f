/*
 * Base for dialogs whose content is one inflated layout. The constructor only stores the activity
 * and layout id. onCreate then inflates the layout into mainView, sets it as content, allows
 * cancel on an outside touch, sizes and animates the window through setWindowConfigs, and clears
 * the title divider. Subclasses can change windowWidth or windowHeight before setWindowConfigs
 * runs, or override it, and they read child views with $ once onCreate has run.
 */
package com.cyroren.colour.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.cyroren.colour.R;

import me.solvino.common.function.DensityUtils;

/**
 * 基本弹窗
 * 1. 各成员 Window size 动画 背景
 * 2. 点击空余屏幕区域可取消
 */
public abstract class CoreDialog<T extends ViewGroup> extends Dialog {

    protected T mainView;
    /**
     * Computed once at construction as 80% of DensityUtils.getScreenWidth(), truncated to an int;
     * a width of 1080 gives 864.
     */
    @SuppressWarnings("WeakerAccess")
    protected int windowWidth = (int) (DensityUtils.getScreenWidth() * 0.8f);
    @SuppressWarnings("WeakerAccess")
    protected int windowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    @SuppressWarnings("WeakerAccess")
    protected final Activity activity;

    // layout key
    @LayoutRes
    private final int mLayoutId;

    protected CoreDialog(Activity activity, @LayoutRes int layoutId) {
        super(activity);
        this.activity = activity;
        this.mLayoutId = layoutId;
    }

    /**
     * 隐藏标题分割线
     */
    private void hiddenTopDivider() {
        View divider = findViewById(getContext().getResources()
                .getIdentifier("android:id/titleDivider", null, null));
        // When no view with that resource id is present, the method leaves the window as it is.
        if (divider == null) {
            return;
        }
        divider.setBackgroundColor(Color.TRANSPARENT);
    }

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //noinspection unchecked
        mainView = (T) getLayoutInflater().inflate(mLayoutId, null);
        setContentView(mainView);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            setWindowConfigs(window);
        }
        hiddenTopDivider();
    }

    /**
     * set window configs
     *
     * @param window the DialogWindow
     */
    protected void setWindowConfigs(@NonNull Window window) {
        window.setWindowAnimations(R.style.pop_win_anim_style);
        window.setLayout(windowWidth, windowHeight);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 查找子控件
     *
     * @param id id
     * @param <V> 类型
     * @return 返回 View 指定类型
     */
    @SuppressWarnings("unchecked")
    protected <V extends View> V $(int id) {
        // This works only after onCreate, because mainView is null until then; the result is cast
        // to whatever view type the caller assigns it to.
        return mainView.findViewById(id);
    }
}
