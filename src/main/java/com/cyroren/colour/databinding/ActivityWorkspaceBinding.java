/*
 * Binds the activity_workspace layout, a RelativeLayout root with three required descendants, one
 * of them a MoreRecyclerView. inflate builds the tree and delegates to bind. bind resolves each
 * view by id and throws a NullPointerException naming the first missing id; otherwise it returns
 * an instance whose final fields hold every view.
 */
package com.cyroren.colour.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyroren.colour.R;
import com.cyroren.colour.view.MoreRecyclerView;

public final class ActivityWorkspaceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout actWorkAdLayout;

  /**
   * The same object as rootView, taken by a cast in bind rather than by an id lookup.
   */
  @NonNull
  public final RelativeLayout actWorkMain;

  @NonNull
  public final LinearLayout actWorkNull;

  @NonNull
  public final MoreRecyclerView actWorkRecycler;

  private ActivityWorkspaceBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout actWorkAdLayout, @NonNull RelativeLayout actWorkMain,
      @NonNull LinearLayout actWorkNull, @NonNull MoreRecyclerView actWorkRecycler) {
    this.rootView = rootView;
    this.actWorkAdLayout = actWorkAdLayout;
    this.actWorkMain = actWorkMain;
    this.actWorkNull = actWorkNull;
    this.actWorkRecycler = actWorkRecycler;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWorkspaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorkspaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attachment is left to the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_workspace, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorkspaceBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the throw after this block names the view whose lookup
    // just returned null. For example, it names act_work_null when that is the first view absent.
    missingId: {
      id = R.id.act_work_ad_layout;
      LinearLayout actWorkAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (actWorkAdLayout == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, before the remaining
      // lookups run.
      RelativeLayout actWorkMain = (RelativeLayout) rootView;

      id = R.id.act_work_null;
      LinearLayout actWorkNull = ViewBindings.findChildViewById(rootView, id);
      if (actWorkNull == null) {
        break missingId;
      }

      id = R.id.act_work_recycler;
      MoreRecyclerView actWorkRecycler = ViewBindings.findChildViewById(rootView, id);
      if (actWorkRecycler == null) {
        break missingId;
      }

      return new ActivityWorkspaceBinding((RelativeLayout) rootView, actWorkAdLayout, actWorkMain,
          actWorkNull, actWorkRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
