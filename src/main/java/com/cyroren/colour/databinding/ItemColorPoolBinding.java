/*
 * Binds the item_color_pool layout, a RelativeLayout that holds one PixelStyleSelectButton.
 * inflate creates the view and passes it to bind, which requires the button to be present and
 * returns a binding holding root and button.
 */
package com.cyroren.colour.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyroren.colour.R;
import com.cyroren.colour.view.PixelStyleSelectButton;

public final class ItemColorPoolBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PixelStyleSelectButton itemColor;

  private ItemColorPoolBinding(@NonNull RelativeLayout rootView,
      @NonNull PixelStyleSelectButton itemColor) {
    this.rootView = rootView;
    this.itemColor = itemColor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemColorPoolBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated standalone and not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemColorPoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's own root is returned because attachToRoot is false; that root is what bind
    // expects.
    View root = inflater.inflate(R.layout.item_color_pool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemColorPoolBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a failure can report its resource name.
    int id;
    // A single lookup, so reaching the code after this block means item_color was not found.
    missingId: {
      id = R.id.item_color;
      PixelStyleSelectButton itemColor = ViewBindings.findChildViewById(rootView, id);
      if (itemColor == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other type throws ClassCastException.
      return new ItemColorPoolBinding((RelativeLayout) rootView, itemColor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
