/*
 * Binds dlg_rate, a LinearLayout root holding an image and two buttons. inflate creates the tree
 * and calls bind, which requires each view and throws a NullPointerException naming the first
 * missing id. Otherwise it returns an instance whose final fields keep the three views and the
 * root.
 */
package com.cyroren.colour.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyroren.colour.R;

public final class DlgRateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under the id imageView; a missing view, or one that is not an AppCompatImageView,
   * stops bind at the first step.
   */
  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatButton rateNo;

  @NonNull
  public final AppCompatButton rateOk;

  private DlgRateBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatButton rateNo, @NonNull AppCompatButton rateOk) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.rateNo = rateNo;
    this.rateOk = rateOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches the tree. The parent only sets layout parameters, and
    // addView attaches when requested.
    View root = inflater.inflate(R.layout.dlg_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgRateBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order imageView, rate_no, rate_ok; the first null breaks out with id still
    // set to that view's id.
    missingId: {
      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.rate_no;
      AppCompatButton rateNo = ViewBindings.findChildViewById(rootView, id);
      if (rateNo == null) {
        break missingId;
      }

      id = R.id.rate_ok;
      AppCompatButton rateOk = ViewBindings.findChildViewById(rootView, id);
      if (rateOk == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded.
      return new DlgRateBinding((LinearLayout) rootView, imageView, rateNo, rateOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
