/*
 * Binds the ltr_rtl_edit layout, whose root RelativeLayout is exposed both through getRoot and as
 * itemShare. bind performs no child lookups, so it only checks for null and casts; this is also
 * how PopupPhotoBinding wraps the view it finds under item_edit.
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

public final class LtrRtlEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout itemShare;

  private LtrRtlEditBinding(@NonNull RelativeLayout rootView,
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
  public static LtrRtlEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LtrRtlEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's root rather than parent because attachToRoot is false.
    View root = inflater.inflate(R.layout.ltr_rtl_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LtrRtlEditBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so without this check a binding with a null root would
    // be returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // itemShare and rootView are the same object.
    RelativeLayout itemShare = (RelativeLayout) rootView;

    return new LtrRtlEditBinding((RelativeLayout) rootView, itemShare);
  }
}
