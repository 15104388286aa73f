/*
 * Wraps the views of the dlg_reward_sales layout so callers reach each one through a typed final
 * field instead of repeated id lookups. Both inflate overloads end in bind, which finds ten child
 * views by id under a RelativeLayout root and passes them to the private constructor, so every
 * instance holds non-null references. Callers either inflate a fresh view tree or hand an already
 * inflated one to bind, then show getRoot() and work with the fields. An absent child stops
 * construction with a NullPointerException naming that id.
 */
package com.cyroren.colour.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyroren.colour.R;
import com.cyroren.colour.view.DrawableHorizontalButton;

public final class DlgRewardSalesBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot; it is typed as
   * RelativeLayout because bind casts the root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton dlgCancel;

  @NonNull
  public final AppCompatButton dlgClose;

  @NonNull
  public final AppCompatTextView dlgRewardCloseTitle;

  @NonNull
  public final AppCompatImageView dlgRewardImage;

  @NonNull
  public final LinearLayout dlgRewardLayout;

  @NonNull
  public final LinearLayout dlgRewardLayoutRepeat;

  @NonNull
  public final AppCompatTextView dlgRewardSubTitle;

  @NonNull
  public final AppCompatTextView dlgRewardTitle;

  /**
   * Both video fields use the app's own DrawableHorizontalButton class, so a view of any other
   * class under these ids fails with ClassCastException when bind assigns the lookup result.
   */
  @NonNull
  public final DrawableHorizontalButton dlgShowVideo;

  @NonNull
  public final DrawableHorizontalButton dlgShowVideoContinue;

  private DlgRewardSalesBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton dlgCancel, @NonNull AppCompatButton dlgClose,
      @NonNull AppCompatTextView dlgRewardCloseTitle, @NonNull AppCompatImageView dlgRewardImage,
      @NonNull LinearLayout dlgRewardLayout, @NonNull LinearLayout dlgRewardLayoutRepeat,
      @NonNull AppCompatTextView dlgRewardSubTitle, @NonNull AppCompatTextView dlgRewardTitle,
      @NonNull DrawableHorizontalButton dlgShowVideo,
      @NonNull DrawableHorizontalButton dlgShowVideoContinue) {
    this.rootView = rootView;
    this.dlgCancel = dlgCancel;
    this.dlgClose = dlgClose;
    this.dlgRewardCloseTitle = dlgRewardCloseTitle;
    this.dlgRewardImage = dlgRewardImage;
    this.dlgRewardLayout = dlgRewardLayout;
    this.dlgRewardLayoutRepeat = dlgRewardLayoutRepeat;
    this.dlgRewardSubTitle = dlgRewardSubTitle;
    this.dlgRewardTitle = dlgRewardTitle;
    this.dlgShowVideo = dlgShowVideo;
    this.dlgShowVideoContinue = dlgShowVideoContinue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container.
   */
  @NonNull
  public static DlgRewardSalesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgRewardSalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes are resolved against it, but attaching
    // is left to the next step; when attachToParent is true the parent must be non-null, since
    // addView is called on it directly.
    View root = inflater.inflate(R.layout.dlg_reward_sales, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgRewardSalesBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // Lookups run in field order, and that order decides which id is reported: with dlg_close and
    // dlg_show_video both absent, the message names dlg_close.
    missingId: {
      id = R.id.dlg_cancel;
      AppCompatImageButton dlgCancel = ViewBindings.findChildViewById(rootView, id);
      if (dlgCancel == null) {
        break missingId;
      }

      id = R.id.dlg_close;
      AppCompatButton dlgClose = ViewBindings.findChildViewById(rootView, id);
      if (dlgClose == null) {
        break missingId;
      }

      id = R.id.dlg_reward_close_title;
      AppCompatTextView dlgRewardCloseTitle = ViewBindings.findChildViewById(rootView, id);
      if (dlgRewardCloseTitle == null) {
        break missingId;
      }

      id = R.id.dlg_reward_image;
      AppCompatImageView dlgRewardImage = ViewBindings.findChildViewById(rootView, id);
      if (dlgRewardImage == null) {
        break missingId;
      }

      id = R.id.dlg_reward_layout;
      LinearLayout dlgRewardLayout = ViewBindings.findChildViewById(rootView, id);
      if (dlgRewardLayout == null) {
        break missingId;
      }

      id = R.id.dlg_reward_layout_repeat;
      LinearLayout dlgRewardLayoutRepeat = ViewBindings.findChildViewById(rootView, id);
      if (dlgRewardLayoutRepeat == null) {
        break missingId;
      }

      id = R.id.dlg_reward_sub_title;
      AppCompatTextView dlgRewardSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (dlgRewardSubTitle == null) {
        break missingId;
      }

      id = R.id.dlg_reward_title;
      AppCompatTextView dlgRewardTitle = ViewBindings.findChildViewById(rootView, id);
      if (dlgRewardTitle == null) {
        break missingId;
      }

      id = R.id.dlg_show_video;
      DrawableHorizontalButton dlgShowVideo = ViewBindings.findChildViewById(rootView, id);
      if (dlgShowVideo == null) {
        break missingId;
      }

      id = R.id.dlg_show_video_continue;
      DrawableHorizontalButton dlgShowVideoContinue = ViewBindings.findChildViewById(rootView, id);
      if (dlgShowVideoContinue == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a RelativeLayout; any other root class fails here
      // with ClassCastException after all ten lookups succeed.
      return new DlgRewardSalesBinding((RelativeLayout) rootView, dlgCancel, dlgClose,
          dlgRewardCloseTitle, dlgRewardImage, dlgRewardLayout, dlgRewardLayoutRepeat,
          dlgRewardSubTitle, dlgRewardTitle, dlgShowVideo, dlgShowVideoContinue);
    }
    // Reached only through a break; getResourceName turns the last assigned id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
