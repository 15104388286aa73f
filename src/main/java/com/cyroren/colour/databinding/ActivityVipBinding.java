/*
 * Holds typed references to the views of the activity_vip layout, whose root is a FrameLayout with
 * eight required descendants. Callers get an instance from inflate, which builds the layout and
 * passes it to bind, or by calling bind on a view tree they have already inflated. bind looks up
 * each child by id and stops at the first one that is absent, reporting its resource name in a
 * NullPointerException. Otherwise it hands every view to the private constructor, so every public
 * field of a returned instance is set and never changes.
 */
package com.cyroren.colour.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyroren.colour.R;

public final class ActivityVipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageButton actVipCloseBtn;

  @NonNull
  public final AppCompatTextView actVipLogo;

  @NonNull
  public final AppCompatButton actVipMonthBtn;

  @NonNull
  public final AppCompatTextView actVipRecovery;

  /**
   * Not found by an id lookup but taken from the root itself by a cast in bind, so it is always
   * identical to rootView.
   */
  @NonNull
  public final FrameLayout actVipRoot;

  @NonNull
  public final AppCompatTextView actVipText;

  @NonNull
  public final AppCompatImageView actVipTop;

  @NonNull
  public final AppCompatButton actVipWeeklyBtn;

  @NonNull
  public final AppCompatButton actVipYearBtn;

  private ActivityVipBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageButton actVipCloseBtn, @NonNull AppCompatTextView actVipLogo,
      @NonNull AppCompatButton actVipMonthBtn, @NonNull AppCompatTextView actVipRecovery,
      @NonNull FrameLayout actVipRoot, @NonNull AppCompatTextView actVipText,
      @NonNull AppCompatImageView actVipTop, @NonNull AppCompatButton actVipWeeklyBtn,
      @NonNull AppCompatButton actVipYearBtn) {
    this.rootView = rootView;
    this.actVipCloseBtn = actVipCloseBtn;
    this.actVipLogo = actVipLogo;
    this.actVipMonthBtn = actVipMonthBtn;
    this.actVipRecovery = actVipRecovery;
    this.actVipRoot = actVipRoot;
    this.actVipText = actVipText;
    this.actVipTop = actVipTop;
    this.actVipWeeklyBtn = actVipWeeklyBtn;
    this.actVipYearBtn = actVipYearBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the new tree gets no layout parameters from a container
    // and is not attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment fixed at false, so the returned view is always the layout root and
    // not the parent. The parent still supplies layout parameters, and attaching is done
    // separately below; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so a break out of this labelled block leaves id
    // naming the first missing view in lookup order. If both act_vip_logo and act_vip_text are
    // absent, only act_vip_logo is reported.
    missingId: {
      id = R.id.act_vip_close_btn;
      // findChildViewById searches the children of rootView and returns null for an id it cannot
      // find. The result is cast to the declared type, so a view of another class under this id
      // throws ClassCastException instead of the missing-view message.
      AppCompatImageButton actVipCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (actVipCloseBtn == null) {
        break missingId;
      }

      id = R.id.act_vip_logo;
      AppCompatTextView actVipLogo = ViewBindings.findChildViewById(rootView, id);
      if (actVipLogo == null) {
        break missingId;
      }

      id = R.id.act_vip_month_btn;
      AppCompatButton actVipMonthBtn = ViewBindings.findChildViewById(rootView, id);
      if (actVipMonthBtn == null) {
        break missingId;
      }

      id = R.id.act_vip_recovery;
      AppCompatTextView actVipRecovery = ViewBindings.findChildViewById(rootView, id);
      if (actVipRecovery == null) {
        break missingId;
      }

      // The root itself is the act_vip_root view; the cast throws ClassCastException if the
      // inflated root is not a FrameLayout, before the remaining lookups run.
      FrameLayout actVipRoot = (FrameLayout) rootView;

      id = R.id.act_vip_text;
      AppCompatTextView actVipText = ViewBindings.findChildViewById(rootView, id);
      if (actVipText == null) {
        break missingId;
      }

      id = R.id.act_vip_top;
      AppCompatImageView actVipTop = ViewBindings.findChildViewById(rootView, id);
      if (actVipTop == null) {
        break missingId;
      }

      id = R.id.act_vip_weekly_btn;
      AppCompatButton actVipWeeklyBtn = ViewBindings.findChildViewById(rootView, id);
      if (actVipWeeklyBtn == null) {
        break missingId;
      }

      id = R.id.act_vip_year_btn;
      AppCompatButton actVipYearBtn = ViewBindings.findChildViewById(rootView, id);
      if (actVipYearBtn == null) {
        break missingId;
      }

      return new ActivityVipBinding((FrameLayout) rootView, actVipCloseBtn, actVipLogo,
          actVipMonthBtn, actVipRecovery, actVipRoot, actVipText, actVipTop, actVipWeeklyBtn,
          actVipYearBtn);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
