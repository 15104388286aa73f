/*
 * Binds the guide_double_finger layout: bind finds a Lottie animation view, an OK image view and a
 * title text under a LinearLayout root and hands them to the private constructor. inflate creates
 * the tree and routes through bind, so both entry points share the same checks. An absent child
 * raises a NullPointerException naming its id.
 */
package com.cyroren.colour.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.cyroren.colour.R;

public final class GuideDoubleFingerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * animView is a LottieAnimationView from the Lottie library, so its animation is loaded and
   * played through that library's API.
   */
  @NonNull
  public final LottieAnimationView animView;

  /**
   * btnOk and tintTitle use the same id names as in GuideBaseBinding; each binding's lookups
   * search only under its own root, so the two do not clash.
   */
  @NonNull
  public final AppCompatImageView btnOk;

  @NonNull
  public final TextView tintTitle;

  private GuideDoubleFingerBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animView, @NonNull AppCompatImageView btnOk,
      @NonNull TextView tintTitle) {
    this.rootView = rootView;
    this.animView = animView;
    this.btnOk = btnOk;
    this.tintTitle = tintTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideDoubleFingerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails at addView.
   */
  @NonNull
  public static GuideDoubleFingerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guide_double_finger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideDoubleFingerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.animView;
      LottieAnimationView animView = ViewBindings.findChildViewById(rootView, id);
      if (animView == null) {
        break missingId;
      }

      id = R.id.btnOk;
      AppCompatImageView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.tintTitle;
      TextView tintTitle = ViewBindings.findChildViewById(rootView, id);
      if (tintTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the root must be a LinearLayout for the cast.
      return new GuideDoubleFingerBinding((LinearLayout) rootView, animView, btnOk, tintTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
