/*
 * Binds the item_card_work layout, a FrameLayout root with an AppCompatImageView
 * (itemCardComplete) and a PixelatedView (itemCardWorkImg). inflate produces the view tree and
 * passes it to bind, which resolves both children and throws NullPointerException naming the first
 * missing one.
 */
package com.cyroren.colour.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyroren.colour.R;
import com.cyroren.colour.view.PixelatedView;

public final class ItemCardWorkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView itemCardComplete;

  @NonNull
  public final PixelatedView itemCardWorkImg;

  private ItemCardWorkBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView itemCardComplete, @NonNull PixelatedView itemCardWorkImg) {
    this.rootView = rootView;
    this.itemCardComplete = itemCardComplete;
    this.itemCardWorkImg = itemCardWorkImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardWorkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, leaving the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs; passing
    // true would return parent instead.
    View root = inflater.inflate(R.layout.item_card_work, parent, false);
    if (attachToParent) {
      // parent is nullable in the signature but must be non-null here, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardWorkBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a failure can report its resource name.
    int id;
    // item_card_complete is checked before item_card_work_img, so if both are absent only
    // item_card_complete is reported.
    missingId: {
      id = R.id.item_card_complete;
      AppCompatImageView itemCardComplete = ViewBindings.findChildViewById(rootView, id);
      if (itemCardComplete == null) {
        break missingId;
      }

      id = R.id.item_card_work_img;
      PixelatedView itemCardWorkImg = ViewBindings.findChildViewById(rootView, id);
      if (itemCardWorkImg == null) {
        break missingId;
      }

      // ClassCastException results if the root is not a FrameLayout.
      return new ItemCardWorkBinding((FrameLayout) rootView, itemCardComplete, itemCardWorkImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
