/*
 * Inflates or wraps the play screen's layout and returns typed references to 21 of its views:
 * drawing board, timers, countdown view, two RecyclerViews, tool icons, buttons and an ad frame.
 * The RelativeLayout root serves both as getRoot and as playMain. Both inflate overloads end in
 * bind, which looks up 20 children by ID in a fixed order. It builds the object only once every
 * lookup has returned a view, and otherwise throws with the name of the first ID not found.
 */
package com.cyroren.colour.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyroren.colour.R;
import com.cyroren.colour.drawboard.CountDownView;
import com.cyroren.colour.drawboard.DrawingBoardView;
import com.cyroren.colour.view.PressColorImageButton;
import com.cyroren.colour.view.TimerView;
import com.cyroren.colour.view.ToolBarImageView;

public final class ActivityPlayBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout; also stored as playMain.
   */
  @NonNull private final RelativeLayout rootView;

  @NonNull public final FrameLayout playAdView;

  @NonNull public final ToolBarImageView playBomb;

  @NonNull public final ToolBarImageView playBucket;

  @NonNull public final RecyclerView playCardRecycler;

  @NonNull public final ToolBarImageView playClearColor;

  @NonNull public final RecyclerView playColorPoolRecycler;

  @NonNull public final ToolBarImageView playDoubleFinger;

  @NonNull public final DrawingBoardView playDrawing;

  @NonNull public final PressColorImageButton playGoBack;

  @NonNull public final PressColorImageButton playGoBgm;

  @NonNull public final PressColorImageButton playGoHelp;

  /**
   * Not looked up by ID; bind sets it to the root view itself.
   */
  @NonNull public final RelativeLayout playMain;

  @NonNull public final CountDownView playOneClick;

  @NonNull public final LinearLayout playOneClickLayout;

  @NonNull public final TimerView playOneClickTimer;

  @NonNull public final ToolBarImageView playPalette;

  @NonNull public final AppCompatImageView playRecovery;

  @NonNull public final AppCompatImageView playTint;

  @NonNull public final ConstraintLayout playToolLayout;

  @NonNull public final TimerView playTopTimer;

  @NonNull public final PressColorImageButton playWallBtn;

  /**
   * Private; instances come only from bind, which guarantees each argument is non-null before this
   * runs.
   */
  private ActivityPlayBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout playAdView, @NonNull ToolBarImageView playBomb,
      @NonNull ToolBarImageView playBucket, @NonNull RecyclerView playCardRecycler,
      @NonNull ToolBarImageView playClearColor, @NonNull RecyclerView playColorPoolRecycler,
      @NonNull ToolBarImageView playDoubleFinger, @NonNull DrawingBoardView playDrawing,
      @NonNull PressColorImageButton playGoBack, @NonNull PressColorImageButton playGoBgm,
      @NonNull PressColorImageButton playGoHelp, @NonNull RelativeLayout playMain,
      @NonNull CountDownView playOneClick, @NonNull LinearLayout playOneClickLayout,
      @NonNull TimerView playOneClickTimer, @NonNull ToolBarImageView playPalette,
      @NonNull AppCompatImageView playRecovery, @NonNull AppCompatImageView playTint,
      @NonNull ConstraintLayout playToolLayout, @NonNull TimerView playTopTimer,
      @NonNull PressColorImageButton playWallBtn) {
    this.rootView = rootView;
    this.playAdView = playAdView;
    this.playBomb = playBomb;
    this.playBucket = playBucket;
    this.playCardRecycler = playCardRecycler;
    this.playClearColor = playClearColor;
    this.playColorPoolRecycler = playColorPoolRecycler;
    this.playDoubleFinger = playDoubleFinger;
    this.playDrawing = playDrawing;
    this.playGoBack = playGoBack;
    this.playGoBgm = playGoBgm;
    this.playGoHelp = playGoHelp;
    this.playMain = playMain;
    this.playOneClick = playOneClick;
    this.playOneClickLayout = playOneClickLayout;
    this.playOneClickTimer = playOneClickTimer;
    this.playPalette = playPalette;
    this.playRecovery = playRecovery;
    this.playTint = playTint;
    this.playToolLayout = playToolLayout;
    this.playTopTimer = playTopTimer;
    this.playWallBtn = playWallBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes get no params built for them, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; addView below does it when attachToParent is true,
    // and throws NullPointerException if parent is null at that point.
    View root = inflater.inflate(R.layout.activity_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so when a lookup returns null and breaks out, id names
    // that view. The order of lookups below decides which ID is reported when several are missing.
    missingId: {
      id = R.id.play_ad_view;
      FrameLayout playAdView = ViewBindings.findChildViewById(rootView, id);
      if (playAdView == null) {
        break missingId;
      }

      id = R.id.play_bomb;
      ToolBarImageView playBomb = ViewBindings.findChildViewById(rootView, id);
      if (playBomb == null) {
        break missingId;
      }

      id = R.id.play_bucket;
      ToolBarImageView playBucket = ViewBindings.findChildViewById(rootView, id);
      if (playBucket == null) {
        break missingId;
      }

      id = R.id.play_card_recycler;
      RecyclerView playCardRecycler = ViewBindings.findChildViewById(rootView, id);
      if (playCardRecycler == null) {
        break missingId;
      }

      id = R.id.play_clear_color;
      ToolBarImageView playClearColor = ViewBindings.findChildViewById(rootView, id);
      if (playClearColor == null) {
        break missingId;
      }

      id = R.id.play_color_pool_recycler;
      RecyclerView playColorPoolRecycler = ViewBindings.findChildViewById(rootView, id);
      if (playColorPoolRecycler == null) {
        break missingId;
      }

      id = R.id.play_double_finger;
      ToolBarImageView playDoubleFinger = ViewBindings.findChildViewById(rootView, id);
      if (playDoubleFinger == null) {
        break missingId;
      }

      id = R.id.play_drawing;
      DrawingBoardView playDrawing = ViewBindings.findChildViewById(rootView, id);
      if (playDrawing == null) {
        break missingId;
      }

      id = R.id.play_go_back;
      PressColorImageButton playGoBack = ViewBindings.findChildViewById(rootView, id);
      if (playGoBack == null) {
        break missingId;
      }

      id = R.id.play_go_bgm;
      PressColorImageButton playGoBgm = ViewBindings.findChildViewById(rootView, id);
      if (playGoBgm == null) {
        break missingId;
      }

      id = R.id.play_go_help;
      PressColorImageButton playGoHelp = ViewBindings.findChildViewById(rootView, id);
      if (playGoHelp == null) {
        break missingId;
      }

      // playMain is the root itself, so no id is recorded for it. If the root is not a
      // RelativeLayout, the cast throws ClassCastException here, after the eleven lookups above
      // have succeeded but before the remaining nine run.
      RelativeLayout playMain = (RelativeLayout) rootView;

      id = R.id.play_one_click;
      CountDownView playOneClick = ViewBindings.findChildViewById(rootView, id);
      if (playOneClick == null) {
        break missingId;
      }

      id = R.id.play_one_click_layout;
      LinearLayout playOneClickLayout = ViewBindings.findChildViewById(rootView, id);
      if (playOneClickLayout == null) {
        break missingId;
      }

      id = R.id.play_one_click_timer;
      TimerView playOneClickTimer = ViewBindings.findChildViewById(rootView, id);
      if (playOneClickTimer == null) {
        break missingId;
      }

      id = R.id.play_palette;
      ToolBarImageView playPalette = ViewBindings.findChildViewById(rootView, id);
      if (playPalette == null) {
        break missingId;
      }

      id = R.id.play_recovery;
      AppCompatImageView playRecovery = ViewBindings.findChildViewById(rootView, id);
      if (playRecovery == null) {
        break missingId;
      }

      id = R.id.play_tint;
      AppCompatImageView playTint = ViewBindings.findChildViewById(rootView, id);
      if (playTint == null) {
        break missingId;
      }

      id = R.id.play_tool_layout;
      ConstraintLayout playToolLayout = ViewBindings.findChildViewById(rootView, id);
      if (playToolLayout == null) {
        break missingId;
      }

      id = R.id.play_top_timer;
      TimerView playTopTimer = ViewBindings.findChildViewById(rootView, id);
      if (playTopTimer == null) {
        break missingId;
      }

      id = R.id.play_wall_btn;
      PressColorImageButton playWallBtn = ViewBindings.findChildViewById(rootView, id);
      if (playWallBtn == null) {
        break missingId;
      }

      // The arguments must follow the constructor's order exactly. Several share a type (five
      // ToolBarImageView, four PressColorImageButton, two RecyclerView, two TimerView, two
      // AppCompatImageView), so swapping two of the same type still compiles but puts views in the
      // wrong fields.
      return new ActivityPlayBinding((RelativeLayout) rootView, playAdView, playBomb, playBucket,
          playCardRecycler, playClearColor, playColorPoolRecycler, playDoubleFinger, playDrawing,
          playGoBack, playGoBgm, playGoHelp, playMain, playOneClick, playOneClickLayout,
          playOneClickTimer, playPalette, playRecovery, playTint, playToolLayout, playTopTimer,
          playWallBtn);
    }
    // Resolves the last assigned id to its resource name. For example, if play_tint is absent but
    // every earlier lookup succeeded, the exception message names play_tint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
