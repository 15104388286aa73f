/*
 * Binds the dlg_watch_ad layout: inflate builds it and hands the root to bind, which fetches six
 * children by id and passes them to the private constructor for storage in final fields. Two of
 * the children, dlgGotoVip and dlgWatchAd, are FrameLayout containers rather than buttons, and
 * dlgPreview is the app's PixelSquareView. Callers use getRoot() for the RelativeLayout root and
 * the fields for the children. An absent child ends binding with a NullPointerException naming its
 * id.
 */
package com.cyroren.colour.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyroren.colour.R;
import com.cyroren.colour.view.PixelSquareView;

public final class DlgWatchAdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * dlgClose is an image view here, unlike the button of the same name in DlgRewardSalesBinding,
   * so code that expects one of these types cannot take both fields.
   */
  @NonNull
  public final AppCompatImageView dlgClose;

  @NonNull
  public final FrameLayout dlgGotoVip;

  @NonNull
  public final PixelSquareView dlgPreview;

  @NonNull
  public final AppCompatTextView dlgTitle;

  @NonNull
  public final FrameLayout dlgWatchAd;

  /**
   * The only field whose id lacks the dlg_ prefix; it is found under R.id.unlock_msg.
   */
  @NonNull
  public final AppCompatButton unlockMsg;

  private DlgWatchAdBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView dlgClose,
      @NonNull FrameLayout dlgGotoVip, @NonNull PixelSquareView dlgPreview,
      @NonNull AppCompatTextView dlgTitle, @NonNull FrameLayout dlgWatchAd,
      @NonNull AppCompatButton unlockMsg) {
    this.rootView = rootView;
    this.dlgClose = dlgClose;
    this.dlgGotoVip = dlgGotoVip;
    this.dlgPreview = dlgPreview;
    this.dlgTitle = dlgTitle;
    this.dlgWatchAd = dlgWatchAd;
    this.unlockMsg = unlockMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgWatchAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null; the inflater itself never attaches,
   * so the root is added exactly once.
   */
  @NonNull
  public static DlgWatchAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dlg_watch_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgWatchAdBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // Six lookups in fixed order; the first null decides the reported id, for example dlg_preview
    // rather than unlock_msg when both are absent.
    missingId: {
      id = R.id.dlg_close;
      AppCompatImageView dlgClose = ViewBindings.findChildViewById(rootView, id);
      if (dlgClose == null) {
        break missingId;
      }

      id = R.id.dlg_goto_vip;
      FrameLayout dlgGotoVip = ViewBindings.findChildViewById(rootView, id);
      if (dlgGotoVip == null) {
        break missingId;
      }

      id = R.id.dlg_preview;
      PixelSquareView dlgPreview = ViewBindings.findChildViewById(rootView, id);
      if (dlgPreview == null) {
        break missingId;
      }

      id = R.id.dlg_title;
      AppCompatTextView dlgTitle = ViewBindings.findChildViewById(rootView, id);
      if (dlgTitle == null) {
        break missingId;
      }

      id = R.id.dlg_watch_ad;
      FrameLayout dlgWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (dlgWatchAd == null) {
        break missingId;
      }

      id = R.id.unlock_msg;
      AppCompatButton unlockMsg = ViewBindings.findChildViewById(rootView, id);
      if (unlockMsg == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root is not a RelativeLayout.
      return new DlgWatchAdBinding((RelativeLayout) rootView, dlgClose, dlgGotoVip, dlgPreview,
          dlgTitle, dlgWatchAd, unlockMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
