/*
 * Binds the item_card_ad layout, whose root is the app's PixelatedFrameLayout and whose only
 * required child is nativeAdImage. inflate creates the view tree and hands it to bind, which
 * checks for the image view and throws if it is absent.
 */
package com.cyroren.colour.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyroren.colour.R;
import com.cyroren.colour.view.PixelatedFrameLayout;

public final class ItemCardAdBinding implements ViewBinding {
  @NonNull
  private final PixelatedFrameLayout rootView;

  @NonNull
  public final AppCompatImageView nativeAdImage;

  private ItemCardAdBinding(@NonNull PixelatedFrameLayout rootView,
      @NonNull AppCompatImageView nativeAdImage) {
    this.rootView = rootView;
    this.nativeAdImage = nativeAdImage;
  }

  @Override
  @NonNull
  public PixelatedFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardAdBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used here to derive layout params; attachToRoot stays false so the
    // addView below decides attachment.
    View root = inflater.inflate(R.layout.item_card_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardAdBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a failure can report its resource name.
    int id;
    // With one lookup, a break here always means native_ad_image was missing.
    missingId: {
      id = R.id.native_ad_image;
      AppCompatImageView nativeAdImage = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdImage == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a PixelatedFrameLayout.
      return new ItemCardAdBinding((PixelatedFrameLayout) rootView, nativeAdImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
