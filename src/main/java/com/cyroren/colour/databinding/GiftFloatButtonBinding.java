/*
 * Binds the gift_float_button layout, whose LinearLayout root doubles as the giftSales field.
 * inflate hands the root to bind, which looks up three children by id, takes giftSales directly
 * from the root, and passes all of them to the private constructor. An absent child raises a
 * NullPointerException naming its id.
 */
package com.cyroren.colour.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyroren.colour.R;
import com.cyroren.colour.view.RewardView;

public final class GiftFloatButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RewardView giftButton;

  @NonNull
  public final AppCompatImageView giftImage;

  /**
   * Refers to the same object as rootView, so changes made through either reference affect the
   * whole layout.
   */
  @NonNull
  public final LinearLayout giftSales;

  @NonNull
  public final AppCompatTextView giftText;

  private GiftFloatButtonBinding(@NonNull LinearLayout rootView, @NonNull RewardView giftButton,
      @NonNull AppCompatImageView giftImage, @NonNull LinearLayout giftSales,
      @NonNull AppCompatTextView giftText) {
    this.rootView = rootView;
    this.giftButton = giftButton;
    this.giftImage = giftImage;
    this.giftSales = giftSales;
    this.giftText = giftText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftFloatButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftFloatButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gift_float_button, parent, false);
    // addView needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftFloatButtonBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.gift_button;
      RewardView giftButton = ViewBindings.findChildViewById(rootView, id);
      if (giftButton == null) {
        break missingId;
      }

      id = R.id.gift_image;
      AppCompatImageView giftImage = ViewBindings.findChildViewById(rootView, id);
      if (giftImage == null) {
        break missingId;
      }

      // giftSales is the root itself rather than a looked-up child, so no id or null check
      // applies; a root that is not a LinearLayout fails here with ClassCastException before
      // gift_text is ever checked.
      LinearLayout giftSales = (LinearLayout) rootView;

      id = R.id.gift_text;
      AppCompatTextView giftText = ViewBindings.findChildViewById(rootView, id);
      if (giftText == null) {
        break missingId;
      }

      return new GiftFloatButtonBinding((LinearLayout) rootView, giftButton, giftImage, giftSales,
          giftText);
    }
    // id still holds the last assigned id, which can never belong to giftSales because that step
    // assigns none.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
