/*
 * Binds the guide_base layout: inflate builds the tree, bind looks up six children by id, and the
 * private constructor keeps them in final fields next to the LinearLayout root. It exposes a
 * ViewPager, an OK image view, three step images and a title text, and holds no logic of its own;
 * callers drive the pager and images through the fields. An absent child raises a
 * NullPointerException naming its id.
 */
package com.cyroren.colour.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.cyroren.colour.R;

public final class GuideBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView btnOk;

  /**
   * itemPager is the androidx ViewPager, so whoever uses it must supply an adapter before any
   * pages appear.
   */
  @NonNull
  public final ViewPager itemPager;

  /**
   * step1 to step3 are three separate fields, not an array; code that walks them must name each
   * one.
   */
  @NonNull
  public final AppCompatImageView step1;

  @NonNull
  public final AppCompatImageView step2;

  @NonNull
  public final AppCompatImageView step3;

  /**
   * tintTitle is a plain TextView, not the AppCompat variant used for the images.
   */
  @NonNull
  public final TextView tintTitle;

  private GuideBaseBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView btnOk,
      @NonNull ViewPager itemPager, @NonNull AppCompatImageView step1,
      @NonNull AppCompatImageView step2, @NonNull AppCompatImageView step3,
      @NonNull TextView tintTitle) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.itemPager = itemPager;
    this.step1 = step1;
    this.step2 = step2;
    this.step3 = step3;
    this.tintTitle = tintTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, a null parent fails at addView; otherwise the root is returned
   * unattached.
   */
  @NonNull
  public static GuideBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guide_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideBaseBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // Ids here use camelCase names and are checked in the order btnOk, itemPager, step1, step2,
    // step3, tintTitle, which fixes which one the message reports.
    missingId: {
      id = R.id.btnOk;
      AppCompatImageView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.itemPager;
      ViewPager itemPager = ViewBindings.findChildViewById(rootView, id);
      if (itemPager == null) {
        break missingId;
      }

      id = R.id.step1;
      AppCompatImageView step1 = ViewBindings.findChildViewById(rootView, id);
      if (step1 == null) {
        break missingId;
      }

      id = R.id.step2;
      AppCompatImageView step2 = ViewBindings.findChildViewById(rootView, id);
      if (step2 == null) {
        break missingId;
      }

      id = R.id.step3;
      AppCompatImageView step3 = ViewBindings.findChildViewById(rootView, id);
      if (step3 == null) {
        break missingId;
      }

      id = R.id.tintTitle;
      TextView tintTitle = ViewBindings.findChildViewById(rootView, id);
      if (tintTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new GuideBaseBinding((LinearLayout) rootView, btnOk, itemPager, step1, step2, step3,
          tintTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
