/*
 * Binds the popup_photo layout, a LinearLayout root with three AppCompatImageViews, a
 * PixelSquareView and two nested bindings for included layouts. inflate builds the tree and calls
 * bind, which looks up six children in a fixed order; for item_edit and item_share it passes the
 * found View to LtrRtlEditBinding.bind or LtrRtlShareBinding.bind, so those views must be
 * RelativeLayouts. The binding is created only once all six lookups succeed.
 */
package com.cyroren.colour.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyroren.colour.R;
import com.cyroren.colour.view.PixelSquareView;

public final class PopupPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView itemClose;

  @NonNull
  public final AppCompatImageView itemDelete;

  /**
   * Nested binding for the included edit layout; itemEdit.getRoot() is the view found under
   * item_edit.
   */
  @NonNull
  public final LtrRtlEditBinding itemEdit;

  @NonNull
  public final AppCompatImageView itemNew;

  @NonNull
  public final PixelSquareView itemPre;

  /**
   * Nested binding for the included share layout, wrapping the view found under item_share.
   */
  @NonNull
  public final LtrRtlShareBinding itemShare;

  private PopupPhotoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView itemClose, @NonNull AppCompatImageView itemDelete,
      @NonNull LtrRtlEditBinding itemEdit, @NonNull AppCompatImageView itemNew,
      @NonNull PixelSquareView itemPre, @NonNull LtrRtlShareBinding itemShare) {
    this.rootView = rootView;
    this.itemClose = itemClose;
    this.itemDelete = itemDelete;
    this.itemEdit = itemEdit;
    this.itemNew = itemNew;
    this.itemPre = itemPre;
    this.itemShare = itemShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the popup root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this returns the popup's own root, which bind casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.popup_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPhotoBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a failure can report its resource name.
    int id;
    missingId: {
      id = R.id.item_close;
      AppCompatImageView itemClose = ViewBindings.findChildViewById(rootView, id);
      if (itemClose == null) {
        break missingId;
      }

      id = R.id.item_delete;
      AppCompatImageView itemDelete = ViewBindings.findChildViewById(rootView, id);
      if (itemDelete == null) {
        break missingId;
      }

      id = R.id.item_edit;
      // Kept as a plain View because its type is checked by the nested bind, which casts it to
      // RelativeLayout.
      View itemEdit = ViewBindings.findChildViewById(rootView, id);
      if (itemEdit == null) {
        break missingId;
      }
      // Runs before the later lookups, so a non-RelativeLayout item_edit throws ClassCastException
      // even if item_new, item_pre or item_share are also missing.
      LtrRtlEditBinding binditemEdit = LtrRtlEditBinding.bind(itemEdit);

      id = R.id.item_new;
      AppCompatImageView itemNew = ViewBindings.findChildViewById(rootView, id);
      if (itemNew == null) {
        break missingId;
      }

      id = R.id.item_pre;
      PixelSquareView itemPre = ViewBindings.findChildViewById(rootView, id);
      if (itemPre == null) {
        break missingId;
      }

      id = R.id.item_share;
      View itemShare = ViewBindings.findChildViewById(rootView, id);
      if (itemShare == null) {
        break missingId;
      }
      // Wraps the included share root; its cast to RelativeLayout is the last check before the
      // popup binding is built.
      LtrRtlShareBinding binditemShare = LtrRtlShareBinding.bind(itemShare);

      return new PopupPhotoBinding((LinearLayout) rootView, itemClose, itemDelete, binditemEdit,
          itemNew, itemPre, binditemShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
