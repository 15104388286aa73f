/*
 * Binds the dlg_unlock_bgm layout: inflate builds the view tree, bind looks up five children by id
 * under a RelativeLayout root, and the private constructor stores them in final fields alongside
 * the root. Callers get the root from getRoot() to show it and use the fields for listeners and
 * content. Any absent child aborts binding with a NullPointerException that names its id.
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

public final class DlgUnlockBgmBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton dlgCancel;

  /**
   * dlgGotoVip and dlgUnlock are DrawableHorizontalButton views; a different class under either id
   * fails with ClassCastException when bind assigns the lookup result.
   */
  @NonNull
  public final DrawableHorizontalButton dlgGotoVip;

  @NonNull
  public final AppCompatImageView dlgMusicImage;

  @NonNull
  public final AppCompatTextView dlgMusicTitle;

  @NonNull
  public final DrawableHorizontalButton dlgUnlock;

  private DlgUnlockBgmBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton dlgCancel, @NonNull DrawableHorizontalButton dlgGotoVip,
      @NonNull AppCompatImageView dlgMusicImage, @NonNull AppCompatTextView dlgMusicTitle,
      @NonNull DrawableHorizontalButton dlgUnlock) {
    this.rootView = rootView;
    this.dlgCancel = dlgCancel;
    this.dlgGotoVip = dlgGotoVip;
    this.dlgMusicImage = dlgMusicImage;
    this.dlgMusicTitle = dlgMusicTitle;
    this.dlgUnlock = dlgUnlock;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgUnlockBgmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with the parent for layout params but never lets the inflater attach; attachment
   * happens through addView only when requested, which then requires a non-null parent.
   */
  @NonNull
  public static DlgUnlockBgmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dlg_unlock_bgm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgUnlockBgmBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // Checks run cancel, goto_vip, music_image, music_title, unlock; if several are absent, only
    // the first in this sequence appears in the message.
    missingId: {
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

      id = R.id.dlg_music_image;
      AppCompatImageView dlgMusicImage = ViewBindings.findChildViewById(rootView, id);
      if (dlgMusicImage == null) {
        break missingId;
      }

      id = R.id.dlg_music_title;
      AppCompatTextView dlgMusicTitle = ViewBindings.findChildViewById(rootView, id);
      if (dlgMusicTitle == null) {
        break missingId;
      }

      id = R.id.dlg_unlock;
      DrawableHorizontalButton dlgUnlock = ViewBindings.findChildViewById(rootView, id);
      if (dlgUnlock == null) {
        break missingId;
      }

      // Casting the root requires the layout's top element to be a RelativeLayout.
      return new DlgUnlockBgmBinding((RelativeLayout) rootView, dlgCancel, dlgGotoVip,
          dlgMusicImage, dlgMusicTitle, dlgUnlock);
    }
    // Only a break lands here, so id holds the absent view's id when its name is resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
