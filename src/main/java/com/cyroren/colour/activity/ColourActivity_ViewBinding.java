/*
 * Connects ColourActivity to its layout. The constructor looks up each view by id, stores it in
 * the activity's fields and attaches click listeners that call the activity's handler methods.
 * unbind reverses this. References to clicked views are kept only so unbind can remove their
 * listeners; unbind may run once, and a second call throws IllegalStateException.
 */
package com.cyroren.colour.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyroren.colour.R;
import com.cyroren.colour.drawboard.DrawingBoardView;
import com.cyroren.colour.view.PressChangeColorImgBtn;
import com.cyroren.colour.view.ToolBarImageView;

public class ColourActivity_ViewBinding implements Unbinder {
  private ColourActivity target;

  private View viewClearColor;

  private View viewWall;

  private View viewBack;

  private View viewTint;

  private View viewRecovery;

  private View viewDoubleFinger;

  public ColourActivity_ViewBinding(final ColourActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has a different type; the
    // quoted text names the field in that error.
    target.mColourRecycler = Utils.findRequiredViewAsType(source, R.id.colour_color_pool_recycler, "field 'mColourRecycler'", RecyclerView.class);
    target.mDrawingBoard = Utils.findRequiredViewAsType(source, R.id.colour_drawing, "field 'mDrawingBoard'", DrawingBoardView.class);
    // One lookup serves both the field and the clearColor click, so the same view gets the cast
    // and the listener.
    view = Utils.findRequiredView(source, R.id.colour_clear_color, "field 'mClearColorBtn' and method 'clearColor'");
    target.mClearColorBtn = Utils.castView(view, R.id.colour_clear_color, "field 'mClearColorBtn'", ToolBarImageView.class);
    viewClearColor = view;
    // The debouncing listener ignores a further click that arrives before the current one has been
    // handled, and this applies across all bound views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearColor();
      }
    });
    view = Utils.findRequiredView(source, R.id.act_colour_wall_btn, "field 'mWallBtn' and method 'wallClick'");
    target.mWallBtn = Utils.castView(view, R.id.act_colour_wall_btn, "field 'mWallBtn'", PressChangeColorImgBtn.class);
    viewWall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wallClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.act_colour_back, "field 'mBackBtn' and method 'backClick'");
    target.mBackBtn = Utils.castView(view, R.id.act_colour_back, "field 'mBackBtn'", PressChangeColorImgBtn.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.act_colour_tint, "field 'mTintView' and method 'tintClick'");
    target.mTintView = Utils.castView(view, R.id.act_colour_tint, "field 'mTintView'", ImageView.class);
    viewTint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because tintClick disables and re-enables it.
        target.tintClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_colour_recovery, "field 'mRecoveryBtn' and method 'recoveryClick'");
    target.mRecoveryBtn = Utils.castView(view, R.id.act_colour_recovery, "field 'mRecoveryBtn'", ImageView.class);
    viewRecovery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recoveryClick();
      }
    });
    // This view has only a click binding and no field; doubleFingerClick casts the view it
    // receives to ToolBarImageView.
    view = Utils.findRequiredView(source, R.id.act_colour_double_finger, "method 'doubleFingerClick'");
    viewDoubleFinger = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doubleFingerClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ColourActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind hits the check above.
    this.target = null;

    target.mColourRecycler = null;
    target.mDrawingBoard = null;
    target.mClearColorBtn = null;
    target.mWallBtn = null;
    target.mBackBtn = null;
    target.mTintView = null;
    target.mRecoveryBtn = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    viewClearColor.setOnClickListener(null);
    viewClearColor = null;
    viewWall.setOnClickListener(null);
    viewWall = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTint.setOnClickListener(null);
    viewTint = null;
    viewRecovery.setOnClickListener(null);
    viewRecovery = null;
    viewDoubleFinger.setOnClickListener(null);
    viewDoubleFinger = null;
  }
}
