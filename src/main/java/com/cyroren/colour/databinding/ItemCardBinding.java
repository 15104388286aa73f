/*
 * Binds the item_card layout: a FrameLayout root containing a PixelatedView and three
 * AppCompatImageViews (itemCardNew, itemCardVip, itemFunction). inflate builds the tree and
 * delegates to bind, which looks up the four children in a fixed order and fails on the first one
 * missing, so a binding only exists when all four are present.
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

public final class ItemCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PixelatedView itemCardImg;

  @NonNull
  public final AppCompatImageView itemCardNew;

  @NonNull
  public final AppCompatImageView itemCardVip;

  @NonNull
  public final AppCompatImageView itemFunction;

  private ItemCardBinding(@NonNull FrameLayout rootView, @NonNull PixelatedView itemCardImg,
      @NonNull AppCompatImageView itemCardNew, @NonNull AppCompatImageView itemCardVip,
      @NonNull AppCompatImageView itemFunction) {
    this.rootView = rootView;
    this.itemCardImg = itemCardImg;
    this.itemCardNew = itemCardNew;
    this.itemCardVip = itemCardVip;
    this.itemFunction = itemFunction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root; parent, when given,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.item_card, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a failure can report its resource name.
    int id;
    // Lookups run img, new, vip, function; if for example item_card_vip and item_function are both
    // absent, the exception names item_card_vip because the block exits at the first null.
    missingId: {
      id = R.id.item_card_img;
      PixelatedView itemCardImg = ViewBindings.findChildViewById(rootView, id);
      if (itemCardImg == null) {
        break missingId;
      }

      id = R.id.item_card_new;
      AppCompatImageView itemCardNew = ViewBindings.findChildViewById(rootView, id);
      if (itemCardNew == null) {
        break missingId;
      }

      id = R.id.item_card_vip;
      AppCompatImageView itemCardVip = ViewBindings.findChildViewById(rootView, id);
      if (itemCardVip == null) {
        break missingId;
      }

      id = R.id.item_function;
      AppCompatImageView itemFunction = ViewBindings.findChildViewById(rootView, id);
      if (itemFunction == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new ItemCardBinding((FrameLayout) rootView, itemCardImg, itemCardNew, itemCardVip,
          itemFunction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
