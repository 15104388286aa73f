/*
 * Connects MainActivity to its layout: the constructor stores the main layout, tab layout and
 * pager in the activity's fields and routes clicks on the work button to workClick. unbind clears
 * all of these and may run only once; a second call throws IllegalStateException.
 */
package com.cyroren.colour.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyroren.colour.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewWork;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.content_main_layout, "field 'mMainLayout'", ViewGroup.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTab'", TabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.content_pager, "field 'mPager'", ViewPager.class);
    // The work button has no field; viewWork is kept only so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.act_main_work, "method 'workClick'");
    viewWork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.workClick();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Throws IllegalStateException if unbind has already run, since target is then null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;
    target.mTab = null;
    target.mPager = null;

    viewWork.setOnClickListener(null);
    viewWork = null;
  }
}
