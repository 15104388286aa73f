/*
 * Dialog base built from any Context that inflates one layout into mainView in onCreate, sets it
 * as content, allows cancel on an outside touch, applies setWindowConfigs and clears the title
 * divider. No window animation is set, and the default width is 85% of the screen width.
 * Subclasses adjust the size fields before onCreate or override setWindowConfigs, and they find
 * child views through $.
 */
package com.cyroren.colour.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import me.solvino.common.function.DensityUtils;

public abstract class CoreLiteDialog<T extends ViewGroup> extends Dialog {

    protected T mainView;
    /**
     * 85% of DensityUtils.getScreenWidth(), truncated to an int; a width of 1080 gives 918. Change
     * it before onCreate for it to take effect.
     */
    @SuppressWarnings("WeakerAccess")
    protected int windowWidth = (int) (DensityUtils.getScreenWidth() * 0.85f);
    @SuppressWarnings("WeakerAccess")
    protected int windowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    // layout key
    @LayoutRes
    private final int mLayoutId;

    protected CoreLiteDialog(@NonNull Context context, @LayoutRes int layoutId) {
        super(context);
        this.mLayoutId = layoutId;
    }

    /**
     * 隐藏标题分割线
     */
    private void hiddenTopDivider() {
        View divider = findViewById(getContext().getResources()
                .getIdentifier("android:id/titleDivider", null, null));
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
        // The size fields are read at this point, so changes made before onCreate apply. The
        // transparent background leaves only the layout's own drawing visible.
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
        // This works only after onCreate has set mainView.
        return mainView.findViewById(id);
    }
}
