/*
 * Wraps the item_bg_music layout, a LinearLayout holding two AppCompatImageViews, so callers get
 * typed references to them. Both inflate overloads end in bind, which resolves each child by ID
 * and builds the immutable binding; bind can also wrap a view that was inflated elsewhere.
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

public final class ItemBgMusicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView itemBgImageView;

  @NonNull
  public final AppCompatImageView itemBgStateView;

  private ItemBgMusicBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView itemBgImageView, @NonNull AppCompatImageView itemBgStateView) {
    this.rootView = rootView;
    this.itemBgImageView = itemBgImageView;
    this.itemBgStateView = itemBgStateView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBgMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBgMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for parent's
    // type without adding the view; attachment, if asked for, is done by hand below.
    View root = inflater.inflate(R.layout.item_bg_music, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBgMusicBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a failure can report its resource name.
    int id;
    // Each failed lookup breaks out of this block with id still set to the view that was not
    // found, so the first missing view in lookup order is the one reported.
    missingId: {
      id = R.id.item_bg_image_view;
      AppCompatImageView itemBgImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemBgImageView == null) {
        break missingId;
      }

      id = R.id.item_bg_state_view;
      AppCompatImageView itemBgStateView = ViewBindings.findChildViewById(rootView, id);
      if (itemBgStateView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout.
      return new ItemBgMusicBinding((LinearLayout) rootView, itemBgImageView, itemBgStateView);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
