/*
 * Runs the colouring screen for one picture. It reads a bitmap id and config path from the
 * launching intent, loads the bitmap into a DrawingBoardView and fills a horizontal colour-pool
 * list from the board. Touch events go to a ColourController, whose callbacks drive the wall,
 * back, recovery and tint buttons. A tint counter kept in shared preferences under "u_tint" limits
 * the tint action; it is refilled by a rewarded video or a one-time rating prompt, and VIP users
 * get an unlimited count. onCreate must bind views and build the controller and adapter before
 * initBoard runs, and the work record is saved on back press.
 */
package com.cyroren.colour.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ew.sdk.SDKAgent;
import com.ew.sdk.ads.model.AdBase;
import com.cyroren.colour.App;
import com.cyroren.colour.R;
import com.cyroren.colour.ad.base.AdBaseActivity;
import com.cyroren.colour.ad.listener.base.AdListener;
import com.cyroren.colour.ad.loader.AdLoader;
import com.cyroren.colour.adapter.ColorPoolAdapter;
import com.cyroren.colour.core.ColourController;
import com.cyroren.colour.core.ui.guide.DoubleFingerGuideDialog;
import com.cyroren.colour.core.ui.guide.GuideDialog;
import com.cyroren.colour.data.DataUtils;
import com.cyroren.colour.data.table.WorkModel;
import com.cyroren.colour.data.table.WorkModel_Table;
import com.cyroren.colour.drawboard.DrawingBoardView;
import com.cyroren.colour.firebase.BitmapLoader;
import com.cyroren.colour.utils.exception.NullBitmapException;
import com.cyroren.colour.view.BadgeView;
import com.cyroren.colour.view.PressChangeColorImgBtn;
import com.cyroren.colour.view.ToolBarImageView;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.ufreedom.floatingview.Floating;
import com.ufreedom.floatingview.FloatingBuilder;
import com.ufreedom.floatingview.FloatingElement;
import com.umeng.analytics.MobclickAgent;

import me.lime.easyutilslibs.utils.ScreenUtils;

public class ColourActivity extends AdBaseActivity {

   public static final String TAG = ColourActivity.class.getSimpleName();

   @BindView(R.id.colour_color_pool_recycler)
   RecyclerView mColourRecycler;
   @BindView(R.id.colour_drawing)
   DrawingBoardView mDrawingBoard;
   @BindView(R.id.colour_clear_color)
   ToolBarImageView mClearColorBtn;
   @BindView(R.id.act_colour_wall_btn)
   PressChangeColorImgBtn mWallBtn;
   @BindView(R.id.act_colour_back)
   PressChangeColorImgBtn mBackBtn;
   @BindView(R.id.act_colour_tint)
   ImageView mTintView;
   @BindView(R.id.act_colour_recovery)
   ImageView mRecoveryBtn;

   /**
    * Created in onCreate from the intent extras; it is both the board's touch listener and the
    * source of the scale and finish callbacks.
    */
   private ColourController controller;
   private ColorPoolAdapter colorPoolAdapter;
   private String bitmapId;
   private String configPath;
   /**
    * Set once the work has been saved on back press, so saveWork does nothing on any later call.
    */
   private boolean exiting;
   private SharedPreferences prefs;
   private BadgeView badgeView;
   /**
    * Remaining tints; 1048575 means unlimited, otherwise every change is written back to the
    * "u_tint" preference.
    */
   private int tintCount = 0;
   /**
    * Value the count is set to when a rewarded video completes.
    */
   private int rewardRate = 6;

   /**
    * True between onPause and the next onResume, so the controller is refreshed only when
    * returning to the screen, not on the first resume.
    */
   private boolean paused = false;


   @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_clour);
      exiting = false;
      // Registered before SDKAgent.onCreate so reward events reach this screen.
      SDKAgent.setAdListener(new AdListener() {
         @Override
         @SuppressLint("SetTextI18n")
         public void onRewarded(AdBase ad) {
            // The count, board, badge and floating label are changed on the UI thread because
            // onRewarded may be called from elsewhere.
            runOnUiThread(() -> {
               // The reward replaces the count instead of adding to it, then spends one tint on
               // the board at once: with rewardRate 6 the count ends at 5, which is saved and
               // floated as "+5".
               tintCount = rewardRate;
               prefs.edit().putInt("u_tint", rewardRate).apply();
               mDrawingBoard.tint();
               if (tintCount != 1048575) {
                  tintCount--;
                  badgeView.setText(String.valueOf(tintCount));
                  prefs.edit().putInt("u_tint", tintCount).apply();
               }
               TextView textView = new TextView(ColourActivity.this);
               textView.setTextColor(0xFFFB3636);
               textView.setText("+" + tintCount);
               // Floats the gain label up from the tint button, starting 80 px above it.
               FloatingElement floatingView = new FloatingBuilder().anchorView(mTintView).targetView(textView).offsetX(0).offsetY(-80)
                   .floatingTransition(new com.ufreedom.floatingview.a.b(-200.0f, 2000L)).build();
               MobclickAgent.onEvent(ColourActivity.this, "s_video_tips");
               new Floating(ColourActivity.this).startFloating(floatingView);
            });
         }
      });
      SDKAgent.onCreate(this);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
      // Must run before any annotated view field is used below.
      ButterKnife.bind(this);
      prefs = App.getInstance().getPreferences();
      // Whether the first-run guide has been shown; read before the flag is stored, so this launch
      // still shows the guide, and ads are preloaded only on later launches.
      boolean claim = prefs.getBoolean("guide_1", false);
      if (claim) {
         AdLoader.preload("main");
      }
      // Extras must be read first because the controller is built from bitmapId and configPath.
      loadIntentExtras();
      controller = new ColourController(this, bitmapId, configPath);
      // Called on each colour selection: the controller, board and eraser button follow the new
      // position, and the tint button and badge are enabled only for a colour that is not yet
      // finished.
      colorPoolAdapter = new ColorPoolAdapter((oldPos, newPos) -> {
         controller.setCurrentColor(newPos);
         mClearColorBtn.setChecked(false);
         mDrawingBoard.selectColor(newPos);
         boolean[] finishColor = colorPoolAdapter.getFinishedColors();
         if (finishColor != null) {
            // The newPos < 0 test short-circuits first, so a cleared selection never indexes the
            // array with -1.
            if ((newPos < 0 || finishColor[newPos])) {
               mTintView.setEnabled(false);
               badgeView.hide();
            } else {
               mTintView.setEnabled(true);
               if (!App.getInstance().isVip()) {
                  badgeView.show();
               }
            }
         }
      });
      mColourRecycler.setAdapter(colorPoolAdapter);
      mColourRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL
          , false));

      //board
      initBoard();
      mDrawingBoard.setOnDrawingBoardListener(controller);

      // Stays disabled until onScaleChanged sees the board zoomed at least 4 above its minimum
      // scale.
      mRecoveryBtn.setEnabled(false);


      // "u_o_g" holds the two-finger mode saved by doubleFingerClick.
      boolean doubleFinger = App.getInstance().getPreferences().getBoolean("u_o_g", false);
      mDrawingBoard.setDoubleFinger(doubleFinger);
      ((ToolBarImageView) findView(R.id.act_colour_double_finger)).setChecked(doubleFinger);

      // -255 marks a missing entry: on a first run the count starts at 3 free tints, saved at
      // once.
      tintCount = prefs.getInt("u_tint", -255);
      if (tintCount == -255) {
         tintCount = 3;
         prefs.edit().putInt("u_tint", tintCount).apply();
      }
      badgeView = new BadgeView(this, findView(R.id.act_colour_tint));
      badgeView.setTextSize(10);
      badgeView.setGravity(Gravity.CENTER_HORIZONTAL);
      // Posted so the badge is set after the tint button is laid out; for VIP users the count
      // becomes 1048575, so this block does not show the badge for them.
      findView(R.id.act_colour_tint).post(() -> {
         badgeView.setText(String.valueOf(tintCount));
         // 1048575 marks an unlimited tint count
         if (App.getInstance().isVip()) {
            tintCount = 1048575;
            badgeView.setText("∞");
         }
         if (tintCount > 0 && tintCount != 1048575) {
            badgeView.show();
         }
      });
      if (!claim) {
         // Runs after the root view is laid out; the flag is saved before the dialog opens, so the
         // guide appears only once.
         findView(R.id.colour_main).post(() -> {
            prefs.edit().putBoolean("guide_1", true).apply();
            new GuideDialog(this, false).show(findView(R.id.colour_main));
         });
      }
   }

   /**
    * Typed wrapper for findViewById that lets the result be assigned without a cast.
    */
   private <T extends View> T findView(int id) {
      return findViewById(id);
   }


   /**
    * Launches this screen; the extra keys "bmp_id" and "cof_p" must match those read in
    * loadIntentExtras.
    */
   public static void start2(Activity activity, String bitmapId, String configPath) {
      Intent intent = new Intent();
      intent.setClass(activity, ColourActivity.class);
      intent.putExtra("bmp_id", bitmapId);
      intent.putExtra("cof_p", configPath);
      activity.startActivity(intent);
   }

   private void loadIntentExtras() {
      Intent intent = getIntent();
      bitmapId = intent.getStringExtra("bmp_id");
      configPath = intent.getStringExtra("cof_p");
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Exceptions from posting or from controller.refresh are printed and the resume goes on; the
      // posted board refresh itself runs later, outside this try block.
      try {
         mDrawingBoard.post(() -> {
            mDrawingBoard.refresh();
         });
         if (paused) {
            controller.refresh();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      paused = false;
      // The banner is set up again on every resume.
      loadBannerAd();
   }

   @Override
   protected void onPause() {
      super.onPause();
      paused = true;
   }

   private void initBoard() {
      // Runs after onCreate returns, via the board's post; a null bitmap, a NullBitmapException or
      // an ArrayIndexOutOfBoundsException from setBitmap all close the screen.
      mDrawingBoard.post(() -> {
         mDrawingBoard.refresh();
         Bitmap bitmap = BitmapLoader.loadBitmap(bitmapId);
         if (bitmap == null) {
            //TODO 加载失败
            this.finish();
         } else {
            try {
               mDrawingBoard.setBitmap(bitmap, bitmapId);
               // The colour pool exists only after setBitmap, so the adapter is filled here and
               // the first colour is selected.
               colorPoolAdapter.setColorPool(mDrawingBoard.getColorPool()).notifyDataSetChanged();
               colorPoolAdapter.setSelected(0);
            } catch (NullBitmapException e) {
               e.printStackTrace();
               this.finish();
            } catch (ArrayIndexOutOfBoundsException e) {
               e.printStackTrace();
               this.finish();
            }
         }
      });

      controller.setCallback(new ColourController.Callback() {


         // Scale below which the wall and back buttons fade in; recomputed on each scale change.
         private float threshold;
         float alpha;
         // Tracks the current visibility so setVisibility is called only when the scale crosses
         // the threshold.
         private boolean wallVisible = mWallBtn.getVisibility() == View.VISIBLE;
         private boolean confirming = false;

         @Override
         public void onScaleChanged(float minimumScale, float currentScale, float
             maximumScale) {
            // Recovery is enabled once the zoom is 4 or more above the minimum, for example
            // minimum 1 and current 5.
            if (currentScale - minimumScale < 4f) {
               mRecoveryBtn.setEnabled(false);
            } else {
               mRecoveryBtn.setEnabled(true);
            }
            // The threshold is an eighth of the way from minimum to maximum: with minimum 1 and
            // maximum 9 it is 2, so at scale 1.5 both buttons show with alpha (2 - 1.5) / (2 - 1)
            // = 0.5, and at scale 1 they are fully opaque.
            threshold = minimumScale + (maximumScale - minimumScale) / 8.0f;
            if (currentScale < threshold) {
               if (!wallVisible) {
                  mWallBtn.setVisibility(View.VISIBLE);
                  mBackBtn.setVisibility(View.VISIBLE);
                  wallVisible = true;
               }
               alpha = (threshold - currentScale) / (threshold - minimumScale);
               mWallBtn.setAlpha(alpha);
               mBackBtn.setAlpha(alpha);
            } else {
               if (wallVisible) {
                  mWallBtn.setVisibility(View.INVISIBLE);
                  mBackBtn.setVisibility(View.INVISIBLE);
                  wallVisible = false;
               }
            }
         }

         @Override
         public void onFinishStateChanged(boolean isConfirm) {
            // Only a change of state swaps the icon; the work is posted to the UI thread, and the
            // lambda reads confirming when it runs, not when it was posted.
            if (confirming != isConfirm) {
               confirming = isConfirm;
               runOnUiThread(() -> {
                  if (confirming) {
                     // Entering the confirm state fades the button in from alpha 0.2 over 200 ms.
                     mWallBtn.setImageResource(R.drawable.ic_confirm_finish);
                     ObjectAnimator
                         .ofFloat(mWallBtn, "alpha", 0.2f, 1f)
                         .setDuration(200)
                         .start();
                  } else {
                     mWallBtn.setImageResource(R.drawable.ic_confirm_normal);
                  }
               });
            }
         }

         @Override
         public void onFinishedColorsChanged(boolean[] finishColor) {
            // Applies the same enable rule as the adapter listener in onCreate, using the
            // controller's current colour once the finished flags change; the two rules must stay
            // in agreement.
            runOnUiThread(() -> {
               colorPoolAdapter.setFinishedColors(finishColor);
               colorPoolAdapter.notifyDataSetChanged();
               int pos = controller.getCurrentColor();
               if ((pos < 0 || finishColor[pos])) {
                  mTintView.setEnabled(false);
                  badgeView.hide();
               } else {
                  mTintView.setEnabled(true);
                  if (!App.getInstance().isVip()) {
                     badgeView.show();
                  }
               }
            });
         }
      });
   }

   /**
    * The banner is shown only when ads are on, the banner is enabled and SDKAgent.getCheckCtrl()
    * is false.
    */
   private void loadBannerAd() {
      if (App.getInstance().isAdEnabled() && AdLoader.isBannerEnabled()) {
         if (!SDKAgent.getCheckCtrl()) {
            ViewGroup layout = (ViewGroup) findViewById(R.id.colour_ad_layout);
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The value from ScreenUtils.getScreenHeight picks one of three banner heights: up to
            // dimen_400 gives dimen_32, up to dimen_720 gives dimen_50, anything larger gives
            // dimen_90.
            int width = ScreenUtils.getScreenHeight(this);
            if (width <= getResources().getDimensionPixelSize(R.dimen.dimen_400)) {
               params.height = getResources().getDimensionPixelSize(R.dimen.dimen_32);
            } else if (width <= getResources().getDimensionPixelSize(R.dimen.dimen_720)) {
               params.height = getResources().getDimensionPixelSize(R.dimen.dimen_50);
            } else {
               params.height = getResources().getDimensionPixelSize(R.dimen.dimen_90);
            }
            layout.setLayoutParams(params);
            // Shown 50 ms later through a Handler on the calling thread, after the new height has
            // been applied.
            new Handler().postDelayed(() -> AdLoader.showBanner(this), 50);
         }
      }
   }

   @OnClick(R.id.colour_clear_color)
   void clearColor() {
      // Does nothing if the eraser is already checked; otherwise it clears the pool selection and
      // sets the current colour to -1, which disables tinting.
      if (!mClearColorBtn.isChecked()) {
         colorPoolAdapter.clearSelection();
         colorPoolAdapter.notifyDataSetChanged();
         mClearColorBtn.setChecked(true);
         controller.setCurrentColor(-1);
         mTintView.setEnabled(false);
         badgeView.hide();
         MobclickAgent.onEvent(this, "eraser_btn");
      }
   }

   @OnClick(R.id.act_colour_wall_btn)
   void wallClick() {
      PaintingWallActivity.start(this, bitmapId, configPath);
      Log.d(TAG, "展示按钮被点击");
   }

   @OnClick(R.id.act_colour_double_finger)
   void doubleFingerClick(View v) {

      // Flips the current mode; the first time two-finger mode is turned on, the guide dialog is
      // shown and "double_guide_tag" is cleared so it is not shown again.
      boolean doubleFinger = mDrawingBoard.isDoubleFinger();
      doubleFinger = !doubleFinger;
      if (doubleFinger) {
         //check, do guide
         boolean guideTag = App.getInstance().getPreferences().getBoolean("double_guide_tag", true);
         if (guideTag) {
            App.getInstance().getPreferences().edit().putBoolean("double_guide_tag", false).apply();
            new DoubleFingerGuideDialog(this).show(findView(R.id.colour_main));
         }
      }
      if (!doubleFinger) {
         Toast.makeText(this, R.string.switch_single, Toast.LENGTH_SHORT).show();
      } else {
         Toast.makeText(this, R.string.switch_double, Toast.LENGTH_SHORT).show();
      }
      // Saved under "u_o_g" so onCreate restores the mode next time.
      App.getInstance().getPreferences().edit().putBoolean("u_o_g", doubleFinger).apply();
      mDrawingBoard.setDoubleFinger(doubleFinger);
      ((ToolBarImageView) v).setChecked(doubleFinger);
   }

   @OnClick(R.id.act_colour_recovery)
   void recoveryClick() {
      // Disabled at once; onScaleChanged enables it again when the zoom moves far enough from the
      // minimum.
      mRecoveryBtn.setEnabled(false);
      mDrawingBoard.recover();

   }

   @OnClick(R.id.act_colour_tint)
   void tintClick(View v) {
      // The button stays off for about 100 ms and is re-enabled on the UI thread from a background
      // thread, so quick repeat taps cannot spend two tints.
      v.setEnabled(false);
      new Thread(() -> {
         try {
            Thread.sleep(100);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
         runOnUiThread(() -> v.setEnabled(true));

      }).start();
      // With tints left, the board tints only when canTint accepts the finished-colour flags;
      // otherwise a centred toast asks for a colour. The unlimited count is never decremented.
      if (tintCount > 0) {
         if (!mDrawingBoard.canTint(colorPoolAdapter.getFinishedColors())) {
            Toast toast = Toast.makeText(this, R.string.tint_color_select, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
         } else {
            mDrawingBoard.tint();
            if (tintCount != 1048575) {
               tintCount--;
               badgeView.setText(String.valueOf(tintCount));
               prefs.edit().putInt("u_tint", tintCount).apply();
            }
         }
      } else {
         // With no tints left, the rate comes from the online parameter "switch_reward_rate"; a
         // missing or non-numeric value leaves it at 0.
         int rate = 0;
         try {
            rate = Integer.valueOf(SDKAgent.getOnlineParam("switch_reward_rate"));
         } catch (Exception e) {

         }
         int tipsPlus = prefs.getInt("tips_plus", -1);
         // The rating prompt is offered once: storing any non-negative "tips_plus" blocks it
         // afterwards, and every other case shows the video reward dialog.
         if (rate > 0 && tipsPlus < 0 && !SDKAgent.getCheckCtrl()) {
            showRateDialog(rate);
            prefs.edit().putInt("tips_plus", 10086).apply();
         } else {
            showRewardDialog();
         }
      }
   }

   @OnClick(R.id.act_colour_back)
   void backClick() {
      onBackPressed();
   }

   @Override
   protected void onDestroy() {
      // clearColor runs first so the current colour is reset to -1 while the controller still
      // exists; the board and controller are released before the superclass call.
      clearColor();
      mDrawingBoard.release();
      controller.release();
      super.onDestroy();
   }

   private void saveWork() {
      if (!exiting) {
         // Looks up this picture's work record by config path; if there is none, nothing is saved.
         WorkModel workModel =
             new Select().from(WorkModel.class).where(WorkModel_Table.configPath.eq(configPath)).querySingle();
         if (workModel != null) {
            // A record with no user data left is deleted; otherwise its date is set to the current
            // time in milliseconds and saved.
            if (DataUtils.loadUserData(configPath).size() <= 0) {
               workModel.delete();
            } else {
               workModel.date = System.currentTimeMillis();
               workModel.save();
            }
         }
      }
   }

   private void showRewardDialog() {

      View contentView =
          getLayoutInflater().inflate(R.layout.dlg_give_props, null);

      AlertDialog dialog = new AlertDialog.Builder(this).setView(contentView)
          .create();
      // The video starts only if one is ready; otherwise the tap is ignored and the dialog stays
      // open.
      contentView.findViewById(R.id.dlg_props).setOnClickListener(v -> {
         if (SDKAgent.hasVideo("main")) {
            dialog.dismiss();
            SDKAgent.showVideo("main");
         }
      });
      // When no video is ready as the dialog opens, the button shows the wait message; the text is
      // not updated later.
      if (!SDKAgent.hasVideo("main")) {
         ((TextView) contentView.findViewById(R.id.dlg_props)).setText(R.string.please_wait);
      }
      contentView.findViewById(R.id.dlg_cancel).setOnClickListener(v -> {
         dialog.dismiss();
      });
      dialog.show();
      // Width is capped at 300 dp: on a wider screen the dialog is made exactly 300 dp wide, and
      // the window background is cleared so only the inflated layout is drawn.
      int maxWidth = ScreenUtils.dpToPx(this, 300);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      if (ScreenUtils.getScreenWidth(this) > maxWidth) {
         WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
         params.width = maxWidth;
         dialog.getWindow().setAttributes(params);
      }
   }

   @SuppressLint("SetTextI18n")
   private void showRateDialog(int rate) {

      View contentView =
          getLayoutInflater().inflate(R.layout.dlg_plus_20_tip, null);

      AlertDialog dialog = new AlertDialog.Builder(this).setView(contentView)
          .create();
      contentView.findViewById(R.id.dlg_ok).setOnClickListener(v -> {
         // Opens the app's store page through a market URI; if it cannot be started a toast is
         // shown, but the reward below still runs.
         Uri uri = Uri.parse("market://details?id=" + getApplication().getPackageName());
         Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
         MobclickAgent.onEvent(this, "f_star_y");
         try {
            startActivity(viewIntent);
         } catch (Exception e) {
            Toast.makeText(this, "No Google Play App", Toast.LENGTH_SHORT).show();
         }
         // After a 10 second wait on a background thread, rate tints are added on the UI thread:
         // with 0 tints and a rate of 20 the count becomes 20 and "+20" floats up.
         new Thread(() -> {
            try {
               Thread.sleep(10000);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
            runOnUiThread(() -> {
               tintCount = tintCount + rate;
               prefs.edit().putInt("u_tint", tintCount).apply();
               TextView textView = new TextView(this);
               textView.setTextColor(0xFFFB3636);
               textView.setText("+" + rate);
               badgeView.setText(String.valueOf(tintCount));
               FloatingElement floatingView = new FloatingBuilder().anchorView(mTintView).targetView(textView).offsetX(0).offsetY(-80)
                   .floatingTransition(new com.ufreedom.floatingview.a.b(-200.0f, 2000L)).build();
               MobclickAgent.onEvent(this, "s_video_tips");
               new Floating(this).startFloating(floatingView);
            });
         }).start();
         MobclickAgent.onEvent(this, "rate_f_star");
         dialog.dismiss();
      });

      ((TextView) contentView.findViewById(R.id.dlg_plus_text)).setText(String.valueOf(rate));
      ((TextView) contentView.findViewById(R.id.dlg_text_tint)).setText(
          getString(R.string.five_star_give_tips_start) + String.valueOf(rate) + getString(R.string.five_star_give_tips_end));
      // Cancelling only dismisses and logs; "tips_plus" was already stored in tintClick, so the
      // prompt is not offered again.
      contentView.findViewById(R.id.dlg_cancel).setOnClickListener(v -> {
         dialog.dismiss();
         MobclickAgent.onEvent(this, "rate_f_star_n");
      });
      dialog.show();
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      int maxWidth = ScreenUtils.dpToPx(this, 300);
      if (ScreenUtils.getScreenWidth(this) > maxWidth) {
         WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
         params.width = maxWidth;
         dialog.getWindow().setAttributes(params);
      }

   }

   @Override
   public void onBackPressed() {
      try {
         // Saves before exiting is set, then lets the platform handle back; an
         // IllegalStateException from that is printed and the screen is finished directly.
         saveWork();
         exiting = true;
         super.onBackPressed();
      } catch (IllegalStateException e) {
         e.printStackTrace();
         finish();
      }
   }
}
