/*
 * Binds app_bar_main, whose CoordinatorLayout root contains an image button, a ViewPager, a
 * TabLayout and a Toolbar. inflate produces the tree and hands it to bind, which fetches each
 * required view by id in a fixed order. bind either returns an instance holding them all in final
 * fields or throws a NullPointerException naming the first id it failed to find.
 */
package com.cyroren.colour.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.cyroren.colour.R;
import com.google.android.material.tabs.TabLayout;

public final class AppBarMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageButton actMainWork;

  /**
   * Refers to the root CoordinatorLayout itself, so this field and getRoot return the same view.
   */
  @NonNull
  public final CoordinatorLayout contentMainLayout;

  @NonNull
  public final ViewPager contentPager;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  private AppBarMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageButton actMainWork,
      @NonNull CoordinatorLayout contentMainLayout, @NonNull ViewPager contentPager,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.actMainWork = actMainWork;
    this.contentMainLayout = contentMainLayout;
    this.contentPager = contentPager;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout parameters come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is always inflated unattached, so the result is the layout root. When
    // attachToParent is true the root is added to parent afterwards, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.app_bar_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarMainBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order act_main_work, content_pager, tabLayout, toolbar. A break after any
    // of them skips the return and leaves id set to that view's id for the message below.
    missingId: {
      id = R.id.act_main_work;
      AppCompatImageButton actMainWork = ViewBindings.findChildViewById(rootView, id);
      if (actMainWork == null) {
        break missingId;
      }

      CoordinatorLayout contentMainLayout = (CoordinatorLayout) rootView;

      id = R.id.content_pager;
      ViewPager contentPager = ViewBindings.findChildViewById(rootView, id);
      if (contentPager == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      // The lookup result is cast to TabLayout, so a view of another class under tabLayout fails
      // with ClassCastException rather than the missing-view message.
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new AppBarMainBinding((CoordinatorLayout) rootView, actMainWork, contentMainLayout,
          contentPager, tabLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
