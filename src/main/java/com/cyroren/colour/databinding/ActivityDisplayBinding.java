/*
 * Inflates or wraps the display screen's layout and returns typed references to its back button,
 * background switch, encoding and share buttons, tip text, tool row and painting wall. The
 * RelativeLayout root appears twice, as getRoot and as actPaintMain. inflate always ends in bind,
 * which checks each required child by ID in a fixed order. It either builds the object with every
 * field set or throws naming the first ID it could not find.
 */
package com.cyroren.colour.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyroren.colour.R;
import com.cyroren.colour.view.PaintingWall;
import com.cyroren.colour.view.PressColorImageButton;

public final class ActivityDisplayBinding implements ViewBinding {
  /**
   * Same object as actPaintMain; both are the view passed to bind.
   */
  @NonNull private final RelativeLayout rootView;

  @NonNull public final PressColorImageButton actPaintBack;

  @NonNull public final SwitchCompat actPaintDisplayBackSwitch;

  @NonNull public final AppCompatImageButton actPaintEncoding;

  /**
   * Not looked up by ID: bind fills it with the root view itself.
   */
  @NonNull public final RelativeLayout actPaintMain;

  @NonNull public final AppCompatImageButton actPaintShareInst;

  @NonNull public final AppCompatImageButton actPaintShareMore;

  @NonNull public final AppCompatTextView actPaintTip;

  @NonNull public final LinearLayout actPaintToolLayout;

  @NonNull public final PaintingWall actPaintWall;

  /**
   * Private, so bind is the only way to get an instance and its null checks always run first.
   */
  private ActivityDisplayBinding(@NonNull RelativeLayout rootView,
      @NonNull PressColorImageButton actPaintBack, @NonNull SwitchCompat actPaintDisplayBackSwitch,
      @NonNull AppCompatImageButton actPaintEncoding, @NonNull RelativeLayout actPaintMain,
      @NonNull AppCompatImageButton actPaintShareInst,
      @NonNull AppCompatImageButton actPaintShareMore, @NonNull AppCompatTextView actPaintTip,
      @NonNull LinearLayout actPaintToolLayout, @NonNull PaintingWall actPaintWall) {
    this.rootView = rootView;
    this.actPaintBack = actPaintBack;
    this.actPaintDisplayBackSwitch = actPaintDisplayBackSwitch;
    this.actPaintEncoding = actPaintEncoding;
    this.actPaintMain = actPaintMain;
    this.actPaintShareInst = actPaintShareInst;
    this.actPaintShareMore = actPaintShareMore;
    this.actPaintTip = actPaintTip;
    this.actPaintToolLayout = actPaintToolLayout;
    this.actPaintWall = actPaintWall;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot build layout params for the root, so the root's own
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater; when attachToParent is true the view is added by
    // addView below, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDisplayBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still naming the view that was not
    // found, skipping the constructor and falling through to the throw below.
    missingId: {
      id = R.id.act_paint_back;
      PressColorImageButton actPaintBack = ViewBindings.findChildViewById(rootView, id);
      if (actPaintBack == null) {
        break missingId;
      }

      id = R.id.act_paint_display_back_switch;
      SwitchCompat actPaintDisplayBackSwitch = ViewBindings.findChildViewById(rootView, id);
      if (actPaintDisplayBackSwitch == null) {
        break missingId;
      }

      id = R.id.act_paint_encoding;
      AppCompatImageButton actPaintEncoding = ViewBindings.findChildViewById(rootView, id);
      if (actPaintEncoding == null) {
        break missingId;
      }

      // The root is taken as actPaintMain with no lookup, so id is not updated and the root's own
      // ID is never checked. A non-RelativeLayout root fails here with ClassCastException after
      // the first three lookups have passed.
      RelativeLayout actPaintMain = (RelativeLayout) rootView;

      id = R.id.act_paint_share_inst;
      AppCompatImageButton actPaintShareInst = ViewBindings.findChildViewById(rootView, id);
      if (actPaintShareInst == null) {
        break missingId;
      }

      id = R.id.act_paint_share_more;
      AppCompatImageButton actPaintShareMore = ViewBindings.findChildViewById(rootView, id);
      if (actPaintShareMore == null) {
        break missingId;
      }

      id = R.id.act_paint_tip;
      AppCompatTextView actPaintTip = ViewBindings.findChildViewById(rootView, id);
      if (actPaintTip == null) {
        break missingId;
      }

      id = R.id.act_paint_tool_layout;
      LinearLayout actPaintToolLayout = ViewBindings.findChildViewById(rootView, id);
      if (actPaintToolLayout == null) {
        break missingId;
      }

      id = R.id.act_paint_wall;
      PaintingWall actPaintWall = ViewBindings.findChildViewById(rootView, id);
      if (actPaintWall == null) {
        break missingId;
      }

      // rootView and actPaintMain are passed as the same object, so both fields point to one view.
      return new ActivityDisplayBinding((RelativeLayout) rootView, actPaintBack,
          actPaintDisplayBackSwitch, actPaintEncoding, actPaintMain, actPaintShareInst,
          actPaintShareMore, actPaintTip, actPaintToolLayout, actPaintWall);
    }
    // Resolves the failing numeric ID to its resource name; with act_paint_tip missing and earlier
    // views present, the message names act_paint_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
