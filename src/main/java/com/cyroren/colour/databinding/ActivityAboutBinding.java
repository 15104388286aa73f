/*
 * Inflates or wraps the about screen's layout and hands back typed references to its back image,
 * contact button and title text, with the FrameLayout root exposed through getRoot. Both inflate
 * overloads end in bind, which looks up each child by ID and builds the object only when all three
 * are found. Otherwise it throws, naming the first missing ID. Instances are created only through
 * bind, so every public field is non-null once an object exists.
 */
package com.cyroren.colour.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyroren.colour.R;

public final class ActivityAboutBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view passed to bind, cast to FrameLayout.
   */
  @NonNull private final FrameLayout rootView;

  @NonNull public final AppCompatImageView actAboutBack;

  @NonNull public final AppCompatButton actAboutContactUs;

  @NonNull public final TextView actAboutTitle;

  private ActivityAboutBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView actAboutBack, @NonNull AppCompatButton actAboutContactUs,
      @NonNull TextView actAboutTitle) {
    this.rootView = rootView;
    this.actAboutBack = actAboutBack;
    this.actAboutContactUs = actAboutContactUs;
    this.actAboutTitle = actAboutTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params suited to it, but attaching is always
    // false here and done by addView below instead. If attachToParent is true while parent is
    // null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on break it still holds the ID that failed. Lookups run
    // back, contact, title, so if several views are missing the earliest one in that order is
    // reported.
    missingId: {
      id = R.id.act_about_back;
      AppCompatImageView actAboutBack = ViewBindings.findChildViewById(rootView, id);
      if (actAboutBack == null) {
        break missingId;
      }

      id = R.id.act_about_contact_us;
      AppCompatButton actAboutContactUs = ViewBindings.findChildViewById(rootView, id);
      if (actAboutContactUs == null) {
        break missingId;
      }

      id = R.id.act_about_title;
      TextView actAboutTitle = ViewBindings.findChildViewById(rootView, id);
      if (actAboutTitle == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after all three lookups succeed; a root of another type
      // then fails with ClassCastException.
      return new ActivityAboutBinding((FrameLayout) rootView, actAboutBack, actAboutContactUs,
          actAboutTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
