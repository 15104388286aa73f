/*
 * Drives a screen with a navigation drawer, a toolbar and a tab strip over a view pager whose
 * pages come from an AdapterContainer, with one entry registered per category from
 * Builder.buildCategory. onCreate wires the views, fills the tab titles and container entries in
 * addView, then loads bundled asset photos into the container's shared parentContainer list.
 * onStart later triggers a throttled refresh that prepends newer photos to that same list. Tapping
 * a photo goes through ClickHandler, which checks the database off the main thread and then starts
 * a game, gates the photo, or opens a dialog for saved work. Every subscription goes into
 * mDisposable, which onDestroy clears.
 */
package com.cyroren.colour.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.cyroren.colour.R;
import com.cyroren.colour.activity.bind.AdapterContainer;
import com.cyroren.colour.activity.vip.VipController;
import com.cyroren.colour.ad.AdFunc;
import com.cyroren.colour.adapter.PagerMainPhotosAdapter;
import com.cyroren.colour.adapter.PixelPhotoPoolAdapter;
import com.cyroren.colour.core.App;
import com.cyroren.colour.core.Config;
import com.cyroren.colour.database.AppDatabase;
import com.cyroren.colour.dialogs.PhotoFunctionDialog;
import com.cyroren.colour.dialogs.UnlockFunctionDialog;
import com.cyroren.colour.dialogs.UserGuideDialog;
import com.cyroren.colour.firebase.PixelUtils;
import com.cyroren.colour.firebase.entity.Category;
import com.cyroren.colour.firebase.entity.PixelPhoto;
import com.cyroren.colour.generator.AssetsGenerator;
import com.cyroren.colour.generator.automatic.Builder;
import com.cyroren.colour.generator.helper.ExceptionHelper;
import com.cyroren.colour.generator.helper.GameHelper;
import com.cyroren.colour.utils.LangUtils;
import com.cyroren.colour.utils.RateUtils;
import com.cyroren.colour.utils.ShaderClickable;
import com.ixtafen.ad.base.AdManager;
import com.ixtafen.ad.card.IxtafenAdCard;
import com.ixtafen.billing.BillingHelperGoogle;
import com.ixtafen.billing.BillingItem;
import com.ixtafen.notifier.ValueNotifier;
import com.ixtafen.sdkx.SdkxKt;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    public static final String TAG = "MainActivity";
    /**
     * Static weak reference to the latest instance, set in onCreate, so holding it does not keep a
     * destroyed activity alive.
     */
    public static WeakReference<MainActivity> sReference;
    public TabLayout mTab;
    private AdapterContainer mContainer;
    /**
     * Time of the last successful refresh, or 0 after a failure so the hourly check passes again;
     * refresh requires an hour since this value.
     */
    private long mRefreshTime = 0;
    /**
     * Time of the last refresh attempt; refresh also waits 90 seconds after it whatever the
     * outcome, which throttles retries after errors.
     */
    private long mRefreshTimeFiled = 0;
    /**
     * True while a refresh request is in flight, so a second onStart does not start an overlapping
     * one.
     */
    private boolean isLoading = false;
    /**
     * Tab titles, added in addView in the same order as the categories, so index i names page i.
     */
    private final List<String> mTitle = new ArrayList<>();
    /**
     * Set by the first back press and cleared 2 seconds later; a second press while it is set ends
     * the process.
     */
    private boolean mIsExit = false;
    public CompositeDisposable mDisposable = new CompositeDisposable();
    private final ClickHandler mItemClick = new ClickHandler();
    /**
     * Starts at false and is updated from the IxtafenAdCard.hasAd callback in onCreate.
     */
    public ValueNotifier<Boolean> moreBannerNotifier = new ValueNotifier<>(Boolean.FALSE);
    private ViewGroup mMainLayout;

    /**
     * Static accessor that lets the anonymous tab listener and ClickHandler reach mContainer.
     */
    static AdapterContainer getContainer(MainActivity mainActivity) {
        return mainActivity.mContainer;
    }

    /**
     * Only the view with id act_main_work opens WorkspaceActivity; clicks from any other view are
     * ignored.
     */
    public void onClick(View view) {
        if (view.getId() != R.id.act_main_work) {
            return;
        }
        WorkspaceActivity.startHere(this);
    }

    /**
     * Builds one tab title and one container entry per category; both loops walk buildCategory in
     * the same order, so the titles line up with the pages.
     */
    private void addView() {
        List<Category> buildCategory = Builder.buildCategory(this);
        // The language code picks the title getter: 0 uses getZhHK, 1 uses getZhCN, 3 uses
        // getKoKR, and any other value, 2 included, falls through to getEng.
        int selectFirstLanguage = LangUtils.selectFirstLanguage(this);
        if (selectFirstLanguage == 0) {
            for (Category category : buildCategory) {
                this.mTitle.add(category.getZhHK());
            }
        } else if (selectFirstLanguage == 1) {
            for (Category category2 : buildCategory) {
                this.mTitle.add(category2.getZhCN());
            }
        } else if (selectFirstLanguage != 3) {
            for (Category category3 : buildCategory) {
                this.mTitle.add(category3.getEng());
            }
        } else {
            for (Category category4 : buildCategory) {
                this.mTitle.add(category4.getKoKR());
            }
        }
        int size = buildCategory.size();
        for (int i = 0; i < size; i++) {
            // Each entry's setup callback points that page's adapter at the shared mItemClick, so
            // taps on every page go through ClickHandler.
            this.mContainer.add(buildCategory.get(i).getId(), (parent, container) -> {
                container.setOnItemClickListener(this.mItemClick);
            });
        }
        findViewById(R.id.act_main_work).setOnClickListener(this);
    }

    /**
     * Prepends newer photos to parentContainer. It runs only when no request is in flight, at
     * least 3600000 ms (one hour) have passed since mRefreshTime, and 90000 ms (90 seconds) have
     * passed since the last attempt.
     */
    private void refresh() {
        long currentTimeMillis = System.currentTimeMillis();
        if (!this.isLoading && currentTimeMillis - this.mRefreshTime >= 3600000 && currentTimeMillis - this.mRefreshTimeFiled >= 90000) {
            // Stamped before the request, so the 90-second gate also covers a request that later
            // fails.
            this.mRefreshTimeFiled = System.currentTimeMillis();
            this.isLoading = true;
            Disposable subscribe = PixelUtils.getPixelPhotosFromAssets(this).subscribe(list -> {
                if (list.size() > 0) {
                    // Reads the current first photo, so parentContainer must already hold an item
                    // here; loadAssets in onCreate adds items before onStart schedules this.
                    PixelPhoto firstPhoto = this.mContainer.parentContainer.get(0);
                    List<PixelPhoto> newPhotos = new ArrayList<>();
                    // Collects fetched items up to the first one whose id matches the current
                    // head. For example, fetched [C, B, A] with head A gives [C, B]; if no id
                    // matches, the whole list is taken.
                    for (int i = 0; i < list.size(); i++) {
                        PixelPhoto photo = list.get(i);
                        if (photo.getId().equals(firstPhoto.getId())) {
                            break;
                        }
                        newPhotos.add(photo);
                    }
                    if (!newPhotos.isEmpty()) {
                        Log.d(TAG, "Size: " + newPhotos.size());
                        // Inserts at index 0 and passes the count of added items to the container.
                        this.mContainer.parentContainer.addAll(0, newPhotos);
                        this.mContainer.notifyDataSetChanged(newPhotos.size());
                    }
                }
                // Set even when nothing new was found, so the next attempt waits a full hour.
                this.mRefreshTime = System.currentTimeMillis();
                this.isLoading = false;
            }, throwable -> {
                ExceptionHelper.catchNetworkErrorDebugMode(this, throwable);
                this.isLoading = false;
                // Resetting to 0 lets the hour check pass at once, leaving only the 90-second gate
                // from mRefreshTimeFiled before a retry.
                this.mRefreshTime = 0;
            });
            this.mDisposable.add(subscribe);
        }
    }

    /**
     * Appends the bundled asset photos to parentContainer and tells the container how many were
     * added.
     */
    private void loadAssets() {
        List<PixelPhoto> assets = AssetsGenerator.getAssets();
        AdapterContainer adapterContainer = this.mContainer;
        adapterContainer.parentContainer.addAll(assets);
        this.mContainer.notifyDataSetChanged(assets.size());
    }

    /**
     * Back first closes an open drawer. Otherwise two presses within 2000 ms end the process with
     * System.exit(0), and a single press only shows the exit toast.
     */
    public void onBackPressed() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen((int) GravityCompat.START)) {
            drawerLayout.closeDrawer((int) GravityCompat.START);
        } else if (this.mIsExit) {
            System.exit(0);
        } else {
            this.mIsExit = true;
            // Clears the flag after 2000 ms, so a later single press shows the toast again instead
            // of exiting.
            new Handler().postDelayed(() -> {
                this.mIsExit = false;
            }, 2000);
            Toast.makeText(this, R.string.exit, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_main);
        // Sets the drawer layout's alpha to 0 and schedules its fade-in.
        new SplashController(this, (ViewGroup) findViewById(R.id.drawer_layout)).onCreate();
        sReference = new WeakReference<>(this);
        this.mMainLayout = (ViewGroup) findViewById(R.id.content_main_layout);
        this.mTab = (TabLayout) findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.content_pager);
        // A stored age of 0 is replaced with 16; this happens before AdManager.initActivity runs.
        if (App.getInst().getUserAge() == 0) {
            App.getInst().setUserAge(16);
        }
        AdManager.initActivity(this);
        IxtafenAdCard.hasAd(this, value -> this.moreBannerNotifier.setValue(value));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setElevation(0.0f);
        }
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        BillingHelperGoogle.build(this, new BillingItem[]{Config.SUBSCRIBE_WEEK, Config.SUBSCRIBE_MONTH, Config.SUBSCRIBE_YEAR}, true, null, null);
        // mContainer must exist before addView, which adds entries to it, and before the pager
        // adapter reads its recycles.
        this.mContainer = new AdapterContainer(this);
        addView();
        // Built after addView, so mTitle and the container's recyclers are already filled when the
        // adapter reads them.
        viewPager.setAdapter(new PagerMainPhotosAdapter(this.mContainer.getRecycles(), this.mTitle));
        this.mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabReselected(TabLayout.Tab tab) {
            }

            public void onTabSelected(TabLayout.Tab tab) {
                // On each selection the container is told which tab position is now showing.
                MainActivity.getContainer(MainActivity.this).notifyRefresh(MainActivity.this.mTab.getSelectedTabPosition());
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        // The tabs are built from the pager's adapter, so this call follows setAdapter.
        this.mTab.setupWithViewPager(viewPager);
        loadAssets();
    }

    public void onDestroy() {
        super.onDestroy();
        // Disposes pending database and refresh subscriptions, so their callbacks do not run
        // against a destroyed activity.
        this.mDisposable.clear();
    }

    /**
     * Every branch is followed by closing the drawer, and an unmatched id only closes it;
     * returning true reports the item as handled.
     */
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.nav_about) {
            AboutActivity.startHere(this);
        } else if (itemId == R.id.nav_feedback) {
            new UserGuideDialog(this).show();
        } else if (itemId == R.id.nav_rate) {
            RateUtils.showRateDialog(this);
        } else if (itemId == R.id.act_m_d_work) {
            WorkspaceActivity.startHere(this);
        } else if (itemId == R.id.nav_privacy_policy) {
            SdkxKt.getSdkX().showPrivatePolicy(this);
        } else if (itemId == R.id.nav_term_of_service) {
            SdkxKt.getSdkX().showTerms(this);
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer((int) GravityCompat.START);
        return true;
    }

    protected String pageName() {
        return "Main";
    }

    protected void onResume() {
        super.onResume();
        // Re-notifies the container for the currently selected tab position each time the activity
        // resumes.
        this.mContainer.notifyDataSetAndConfigSetChangeWithoutNullConfig(this.mTab.getSelectedTabPosition());
    }

    protected void onStart() {
        super.onStart();
        // refresh runs 300 ms after each start and still passes through its own gates; the
        // interstitial is posted to the view's message queue and skipped if the activity is
        // finishing by then.
        this.mMainLayout.postDelayed(this::refresh, 300);
        this.mMainLayout.post(() -> {
            if (!isFinishing()) {
                AdFunc.showInterstitial(this);
            }
        });
    }

    /**
     * Handles taps from every category page. It checks on the database scheduler whether the photo
     * is saved, then picks a screen on the main thread.
     */
    private class ClickHandler implements PixelPhotoPoolAdapter.OnItemClickListener {
        /**
         * Created on the first tap on a saved photo and reused for later taps.
         */
        private PhotoFunctionDialog actionDialog;

        private ClickHandler() {
        }

        public void onClick(ImageView imageView, int i, PixelPhoto pixelPhoto) {
            AppDatabase inst = AppDatabase.getInst();
            // A tap is acted on only when ShaderClickable.allowClick returns true.
            if (ShaderClickable.allowClick()) {
                // The lookup runs on the database's scheduler and openPhoto runs on the main
                // thread; errors are only printed.
                Disposable subscribe = Observable.fromCallable(()-> isNotSaved(pixelPhoto, inst)).subscribeOn(inst.scheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(b ->
                        openPhoto(pixelPhoto, b), Throwable::printStackTrace);
                MainActivity.this.mDisposable.add(subscribe);
            }
        }

        /**
         * True when the photo has no archive path, or when no user work row matches that path.
         */
        private static Boolean isNotSaved(PixelPhoto pixelPhoto, AppDatabase appDatabase) throws Exception {
            return pixelPhoto.getArchivePath() == null || appDatabase.userWorkDao().findByConfigPath(pixelPhoto.getArchivePath()) == null;
        }

        private void openPhoto(PixelPhoto pixelPhoto, Boolean isNotSaved) throws Throwable {
            if (isNotSaved) {
                // For a non-VIP user and a photo whose vip value is non-zero, a value of 4 opens
                // the unlock dialog with the cached bitmap, and any other value calls
                // VipController.gotoVip. Otherwise a new game starts.
                if (!App.getInst().isVip() && pixelPhoto.getVip() != 0) {
                    if (pixelPhoto.getVip() == 4) {
                        new UnlockFunctionDialog(MainActivity.this).show(pixelPhoto, MainActivity.getContainer(MainActivity.this).memCache.get(pixelPhoto.getId()));
                    } else {
                        VipController.gotoVip(MainActivity.this, "图片解锁");
                    }
                } else {
                    GameHelper.newGame(MainActivity.this, pixelPhoto, false);
                }
            } else {
                // Saved work opens the reusable action dialog with the bitmap cached under this
                // photo's id.
                if (this.actionDialog == null) {
                    this.actionDialog = new PhotoFunctionDialog(MainActivity.this, null);
                }
                this.actionDialog.show(pixelPhoto, MainActivity.getContainer(MainActivity.this).memCache.get(pixelPhoto.getId()));
            }
        }
    }
}
