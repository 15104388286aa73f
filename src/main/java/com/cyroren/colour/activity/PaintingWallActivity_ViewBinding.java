/*
 * Connects PaintingWallActivity to its layout. The constructor fills the activity's three view
 * fields from source and makes three buttons call the activity's click methods through debouncing
 * listeners. It keeps the activity and the button views so that unbind can clear the fields and
 * detach the listeners afterwards.
 */
package com.cyroren.colour.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyroren.colour.R;

public class PaintingWallActivity_ViewBinding implements Unbinder {
  private PaintingWallActivity target;

  private View encodingView;

  private View shareInstagramView;

  private View shareMoreView;

  /**
   * Every lookup is required, so a layout missing any of these ids fails here instead of later in
   * the activity; each description string names the field or method for that error.
   */
  public PaintingWallActivity_ViewBinding(final PaintingWallActivity target, View source) {
    this.target = target;

    View view;
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.act_paint_main, "field 'mMainLayout'", RelativeLayout.class);
    target.mBackgroundSwitch = Utils.findRequiredViewAsType(source, R.id.act_paint_display_back_switch, "field 'mBackgroundSwitch'", SwitchCompat.class);
    target.mTopicTextView = Utils.findRequiredViewAsType(source, R.id.act_paint_tip, "field 'mTopicTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.act_paint_encoding, "method 'clickEncoding'");
    encodingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEncoding();
      }
    });
    view = Utils.findRequiredView(source, R.id.act_paint_share_inst, "method 'clickShareIn'");
    shareInstagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShareIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.act_paint_share_more, "method 'clickShareMore'");
    shareMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShareMore();
      }
    });
  }

  /**
   * Clearing target first makes a second call return at once instead of touching button views that
   * are already null.
   */
  @Override
  public void unbind() {
    PaintingWallActivity target = this.target;
    if (target == null) return;
    this.target = null;

    target.mMainLayout = null;
    target.mBackgroundSwitch = null;
    target.mTopicTextView = null;

    encodingView.setOnClickListener(null);
    encodingView = null;
    shareInstagramView.setOnClickListener(null);
    shareInstagramView = null;
    shareMoreView.setOnClickListener(null);
    shareMoreView = null;
  }

}
