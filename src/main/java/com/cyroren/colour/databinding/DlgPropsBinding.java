/*
 * Binds dlg_props, a RelativeLayout root with a cancel image button, two DrawableHorizontalButton
 * views, an image and two text views. inflate produces the tree and passes it to bind, which
 * fetches the six views by id in order. Any missing view ends the search, and a
 * NullPointerException names its resource. Otherwise the private constructor stores every view in
 * a final public field. Each call to bind or inflate returns a new instance.
 */
package com.cyroren.colour.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyroren.colour.R;
import com.cyroren.colour.view.DrawableHorizontalButton;

public final class DlgPropsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton dlgCancel;

  /**
   * Typed as DrawableHorizontalButton, so the layout must declare that class under dlg_goto_vip or
   * bind throws ClassCastException.
   */
  @NonNull
  public final DrawableHorizontalButton dlgGotoVip;

  @NonNull
  public final DrawableHorizontalButton dlgProps;

  @NonNull
  public final AppCompatImageView dlgPropsImage;

  @NonNull
  public final AppCompatTextView dlgPropsSubTitle;

  @NonNull
  public final AppCompatTextView dlgPropsTitle;

  private DlgPropsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton dlgCancel, @NonNull DrawableHorizontalButton dlgGotoVip,
      @NonNull DrawableHorizontalButton dlgProps, @NonNull AppCompatImageView dlgPropsImage,
      @NonNull AppCompatTextView dlgPropsSubTitle, @NonNull AppCompatTextView dlgPropsTitle) {
    this.rootView = rootView;
    this.dlgCancel = dlgCancel;
    this.dlgGotoVip = dlgGotoVip;
    this.dlgProps = dlgProps;
    this.dlgPropsImage = dlgPropsImage;
    this.dlgPropsSubTitle = dlgPropsSubTitle;
    this.dlgPropsTitle = dlgPropsTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgPropsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgPropsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the addView below does it when asked, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.dlg_props, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgPropsBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so after a break it still holds the failing id. With
    // dlg_props_image and dlg_props_title both absent, dlg_props_image is reported.
    missingId: {
      // Shares the dlg_cancel id with DlgPlus20TipBinding, where it is an AppCompatButton; here it
      // must be an AppCompatImageButton.
      id = R.id.dlg_cancel;
      AppCompatImageButton dlgCancel = ViewBindings.findChildViewById(rootView, id);
      if (dlgCancel == null) {
        break missingId;
      }

      id = R.id.dlg_goto_vip;
      DrawableHorizontalButton dlgGotoVip = ViewBindings.findChildViewById(rootView, id);
      if (dlgGotoVip == null) {
        break missingId;
      }

      id = R.id.dlg_props;
      DrawableHorizontalButton dlgProps = ViewBindings.findChildViewById(rootView, id);
      if (dlgProps == null) {
        break missingId;
      }

      id = R.id.dlg_props_image;
      AppCompatImageView dlgPropsImage = ViewBindings.findChildViewById(rootView, id);
      if (dlgPropsImage == null) {
        break missingId;
      }

      id = R.id.dlg_props_sub_title;
      AppCompatTextView dlgPropsSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (dlgPropsSubTitle == null) {
        break missingId;
      }

      id = R.id.dlg_props_title;
      AppCompatTextView dlgPropsTitle = ViewBindings.findChildViewById(rootView, id);
      if (dlgPropsTitle == null) {
        break missingId;
      }

      return new DlgPropsBinding((RelativeLayout) rootView, dlgCancel, dlgGotoVip, dlgProps,
          dlgPropsImage, dlgPropsSubTitle, dlgPropsTitle);
    }
    // getResourceName converts the integer id to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
