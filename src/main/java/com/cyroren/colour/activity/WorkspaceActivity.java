/*
 * Shows the user's saved works in a RecyclerView; init loads them from the database and turns each
 * one into a PixelPhoto item. onResume calls init only while needRefresh is set, and it starts
 * true, so the first resume loads the list. Tapping an item sets needRefresh, records the
 * position, and shows a shared PhotoFunctionDialog. That dialog's callback removes the item on
 * success and clears needRefresh, so a resume after the callback does not reload. An empty list,
 * at load or after the last removal, shows the empty view.
 */
package com.cyroren.colour.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyroren.colour.R;
import com.cyroren.colour.ad.AdFunc;
import com.cyroren.colour.adapter.PixelPhotoPoolFromWorkAdapter;
import com.cyroren.colour.database.AppDatabase;
import com.cyroren.colour.database.UserWork;
import com.cyroren.colour.dialogs.PhotoFunctionDialog;
import com.cyroren.colour.firebase.entity.PixelPhoto;
import com.ixtafen.event.EwEventSDK;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class WorkspaceActivity extends BaseActivity {
	private RelativeLayout mMainLayout;
	private RecyclerView   mRecycler;
	private View           mEmptyView;
	private PhotoFunctionDialog mAction;

	private List<PixelPhoto> mPhotos;

	private PixelPhotoPoolFromWorkAdapter mAdapter;
	/**
	 * Adapter position of the tapped item, or -1 when none is pending; the dialog callback acts
	 * only while it is 0 or more.
	 */
	private        int                    workPositionRefresh = -1;
	/**
	 * Starts true so the first onResume loads the list; each tap sets it again, and the dialog
	 * callback clears it.
	 */
	private        boolean                needRefresh         = true;
	private final  CompositeDisposable    mDisposable         = new CompositeDisposable();

	@SuppressLint("NotifyDataSetChanged")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workspace);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mRecycler = $(R.id.act_work_recycler);
		mMainLayout = $(R.id.act_work_main);
		mEmptyView = $(R.id.act_work_null);
		mEmptyView.setVisibility(View.GONE);
		mPhotos = new ArrayList<>();

		mAdapter = new PixelPhotoPoolFromWorkAdapter();
		mAdapter.setOnItemClickListener((imageView, adapterPosition, pixelPhoto) -> {
			needRefresh = true;
			workPositionRefresh = adapterPosition;
			// The dialog is built once; its callback reads workPositionRefresh when it runs, so it
			// targets the latest tap.
			if (mAction == null)
				mAction = new PhotoFunctionDialog(WorkspaceActivity.this, success -> {
					if (workPositionRefresh >= 0) {
						if (success) {
							// Removes the tapped entry from the adapter data and resets the
							// position to -1, so a repeated callback changes nothing.
							mAdapter.getData().remove(workPositionRefresh);
							mAdapter.notifyItemRemoved(workPositionRefresh);
							mAdapter.notifyDataSetChanged();
							workPositionRefresh = -1;
							// Once the last item is removed, the empty view is shown on a white
							// background.
							if (mAdapter.getData().size() <= 0) {
								mEmptyView.setVisibility(View.VISIBLE);
								mMainLayout.setBackgroundColor(Color.WHITE);
							}
						}
						needRefresh = false;
					}
				});
			// The bitmap is looked up by archive path, which init sets from each work's
			// configPath.
			mAction.show(pixelPhoto, mAdapter.getBitmapById(pixelPhoto.getArchivePath()));
		});
		mRecycler.setAdapter(mAdapter);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setElevation(0f);
			actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.action_bar_shadow));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDisposable.clear();
	}

	/**
	 * Reloads every work: it clears mPhotos, queries and counts on the database scheduler, then
	 * rebuilds the adapter data on the main thread.
	 */
	@SuppressLint("NotifyDataSetChanged")
	private void init() {
		// refresh
		mPhotos.clear();

		AppDatabase DB = AppDatabase.getInst();
		Disposable disposable = Observable.fromCallable(() -> {
			List<UserWork> workList = DB.userWorkDao().queryAllDateDesc();
			if (workList.size() > 0) {
				// Counts works whose finish equals 100 and reports both totals as user properties.
				// For example, 3 works with one at 100 set latest_works to 3 and latest_finish to
				// 1; nothing is reported for an empty list.
				int finishCount = 0;
				for (UserWork work : workList)
					if (work.finish == 100)
						finishCount++;
				EwEventSDK.getYIFAN().setUserProperty(this, "latest_works", workList.size());
				EwEventSDK.getYIFAN().setUserProperty(this, "latest_finish", finishCount);
			}
			return workList;
		})
		.subscribeOn(DB.scheduler())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(workList -> {
			if (workList != null && workList.size() > 0) {
				for (UserWork work : workList) {
					// Each work becomes a PixelPhoto with configPath as its archive path, name as
					// its id and finish as its completion.
					PixelPhoto pixelPhoto = new PixelPhoto();
					pixelPhoto.setArchivePath(work.configPath);
					pixelPhoto.setId(work.name);
					pixelPhoto.setComplete(work.finish);
					mPhotos.add(pixelPhoto);
				}
				mAdapter.setData(mPhotos);
				mAdapter.notifyDataSetChanged();
				// A non-empty list switches the background to colorGray; white is set only when
				// the list empties after a removal.
				mMainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGray));
			} else
				mEmptyView.setVisibility(View.VISIBLE);
		});
		mDisposable.add(disposable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared before init, so later resumes skip reloading until a tap sets it again.
		if (needRefresh) {
			needRefresh = false;
			init();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		AdFunc.showInterstitial(this);
	}

	@Override
	protected String pageName() {
		return "Workspace";
	}

	@Override
	public void onBackPressed() {
		// Sets the interstitial type label before the activity leaves.
		AdFunc.willShowInterstitialAdsType = "退出作品页面";
		try {
			super.onBackPressed();
		} catch (IllegalStateException stateException) {
			stateException.printStackTrace();
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The toolbar's up button takes the same path as the back key, including the label set
		// there.
		if (itemId == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Start the Activity.
	 */
	public static void startHere(Activity activity) {
		Intent intent = new Intent(activity, WorkspaceActivity.class);
		activity.startActivity(intent);
	}
}
