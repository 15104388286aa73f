/*
 * Binds the ltr_rtl_share layout, a RelativeLayout root that the binding exposes twice, as getRoot
 * and as itemShare. bind does no child lookups: it rejects null, casts and wraps;
 * PopupPhotoBinding calls it on the view found under item_share.
 */
package com.cyroren.colour.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyroren.colour.R;

public final class LtrRtlShareBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout itemShare;

  private LtrRtlShareBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout itemShare) {
    this.rootView = rootView;
    this.itemShare = itemShare;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LtrRtlShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflation: no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LtrRtlShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater hands back the inflated root, which bind then casts.
    View root = inflater.inflate(R.layout.ltr_rtl_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LtrRtlShareBinding bind(@NonNull View rootView) {
    // A null cast would not fail, so this check is what stops a binding with a null root from
    // being created.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same view as the root; a non-RelativeLayout root throws ClassCastException here.
    RelativeLayout itemShare = (RelativeLayout) rootView;

    return new LtrRtlShareBinding((RelativeLayout) rootView, itemShare);
  }
}
