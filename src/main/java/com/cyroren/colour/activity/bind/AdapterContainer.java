/*
 * Keeps one master photo list and a set of pages, one per category, each with its own list and
 * adapter. Pages are created in order through add, so a page's index in containers is the tab
 * position that notifyRefresh takes. notifyDataSetChanged copies the head of parentContainer into
 * each page whose tag matches the photo's category, then refreshes the selected tab on the main
 * thread. notifyDataSetAndConfigSetChangeWithoutNullConfig resets user data of archived photos on
 * an IO thread before refreshing one page.
 */
package com.cyroren.colour.activity.bind;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.cyroren.colour.R;
import com.cyroren.colour.activity.MainActivity;
import com.cyroren.colour.adapter.PixelPhotoPoolAdapter;
import com.cyroren.colour.core.App;
import com.cyroren.colour.firebase.PixelUtilsV2;
import com.cyroren.colour.firebase.entity.PixelPhoto;
import com.cyroren.colour.utils.AdjustEventUtils;
import com.cyroren.colour.utils.CategoryUtils;
import com.cyroren.colour.utils.DebouncingOnClickListener;
import com.cyroren.colour.view.MoreRecyclerView;
import com.cyroren.colour.view.MoreScrollView;
import com.ixtafen.nativead.NativeAdWrapAdapter;
import com.ixtafen.sdkx.SdkxKt;
import com.ixtafen.util.LogUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;

import me.solvino.common.function.DensityUtils;
import me.solvino.common.function.cache.BitmapMemCache;

public final class AdapterContainer {

    public List<String> title;
    public BitmapMemCache memCache;
    /** 存放父容器 **/
    public List<PixelPhoto> parentContainer;
    /**
     * Integer date stamp in year-month-day form, set at construction and renewed after each
     * notifyDataSetChanged copy; read through getCurTime.
     */
    private int mCurTime = newTime();
    /** v2 engine **/
    public PixelUtilsV2 v2Engine;

    /**
     * Pages in the order add created them. The index here is a tab position, while each page's tag
     * is the value matched against photo categories.
     */
    public List<RecyclerViewContainer> containers;
    /** Activity **/
    public MainActivity activity;

    /**
     * Pages built later read activity fields such as mDisposable and moreBannerNotifier, so
     * activity is set before any add call.
     */
    public AdapterContainer(MainActivity activity) {
        this.activity = activity;
        memCache = new BitmapMemCache();
        parentContainer = new ArrayList<>();
        containers = new ArrayList<>();
        v2Engine = new PixelUtilsV2(activity);
    }

    /**
     * Calendar.MONTH is zero-based, so 100 + month * 100 equals (month + 1) * 100; with year Y,
     * month index 2 and day 5 the result is Y * 10000 + 305.
     */
    private int newTime() {
        final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);

        final int day = calendar.get(Calendar.DATE);

        return year * 10000 + (100 + month * 100) + day;
    }


    /**
     * Builds a page for tag, appends it and hands its recycler and adapter to the caller for
     * placement; returns this so calls can chain.
     */
    public AdapterContainer add(int tag, Add add) {
        RecyclerViewContainer container;

        container = new RecyclerViewContainer(tag);
        containers.add(container);
        add.add(container.getRecycler(), container.getAdapter());
        return this;
    }

    public void notifyDataSetAndConfigSetChangeWithoutNullConfig(final int position) {
        activity.mDisposable.add(Observable
                .fromCallable(() -> {
                    // Two tries: a ConcurrentModificationException from the list changing mid-loop
                    // leads to a 1 ms pause and one more pass, and a second one is rethrown.
                    for (int retry = 0; retry < 2; retry ++) {
                        try {
                            for (PixelPhoto photo : parentContainer) {
                                if (photo.getArchivePath() != null) {
                                    photo.resetUserData();
                                }
                            }
                            break;
                        } catch (ConcurrentModificationException ignore) {
                            if (retry + 1 < 2) {
                                //noinspection BusyWait
                                Thread.sleep(1);
                            } else {
                                throw ignore;
                            }
                        }
                    }
                    // The value is ignored, but RxJava 3 treats a null callable result as an
                    // error, so a non-null one is needed for the refresh to run.
                    return 0;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> notifyRefresh(position))
        );
    }

    /**
     * Copies the first count photos of parentContainer into each matching child list. count must
     * not exceed parentContainer's size, and zero or less does nothing. The lock only covers
     * subscribing; the copy runs later on the main thread.
     */
    public synchronized void notifyDataSetChanged(final int count) {
        if (count <= 0) {
            return;
        }
        Disposable subscribe = Observable
                .fromCallable(() -> {
                    // Walks backward and inserts at index 0, so the copied block keeps parent
                    // order: with A, B, C and count 3, C goes in first, then B, then A, leaving A,
                    // B, C at the front.
                    for (int i = count - 1; i > -1; i --) {
                        PixelPhoto photo = parentContainer.get(i);
                        for (int j = 0; j < containers.size(); j++) {
                            RecyclerViewContainer r = containers.get(j);
                            if (CategoryUtils.isInclude(photo.getCategory(), r.tag)) {
                                // The tag 0 page leaves out category 10 even when isInclude
                                // matches it.
                                if (r.tag == 0 && photo.getCategory() == 10) {
                                    continue;
                                }
                                r.getChildContainer().add(0, photo);
                            }
                        }
                    }
                    return 0;
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    mCurTime = newTime();
                    // -1 means no tab is selected, so nothing is refreshed.
                    int val = activity.mTab.getSelectedTabPosition();
                    if (val > -1) {
                        notifyRefresh(val);
                    }
                });
        activity.mDisposable.add(subscribe);
    }

    public int getCurTime() {
        return mCurTime;
    }

    public List<RecyclerViewContainer> getRecycles() {
        return containers;
    }

    public List<String> getTitle() {
        return title;
    }

    /**
     * val indexes containers; a value outside it throws IndexOutOfBoundsException.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void notifyRefresh(int val) {
        containers.get(val).getAdapter().notifyDataSetChanged();;
    }

    public void setTitle(List<String> title) {
        this.title = title;
    }

    public interface Add {
        void add(RecyclerView recyclerView, PixelPhotoPoolAdapter adapter);
    }

    /**
     * One page: a photo list, an adapter bound to that list, a recycler and the root view to place
     * in the layout.
     */
    public class RecyclerViewContainer {

        private int tag;
        private final PixelPhotoPoolAdapter adapter;
        /**
         * Shared with adapter, so changes show once that adapter is notified.
         */
        private final List<PixelPhoto> childContainer = new ArrayList<>();
        private final MoreRecyclerView recycler;
        private final ViewGroup root;

        RecyclerViewContainer(int tag) {
            adapter = new PixelPhotoPoolAdapter(childContainer, AdapterContainer.this, activity.mDisposable);
            recycler = new MoreRecyclerView(activity);
            // Non-VIP users get a scroll view with a banner above the recycler; it listens to
            // moreBannerNotifier, and a tap on the banner asks the SDK for an ad card. VIP users
            // get the bare recycler as root.
            if (!App.getInst().isVip()) {
                MoreScrollView scrollView = new MoreScrollView(activity);
                View mBanner = LayoutInflater.from(activity).inflate(R.layout.more_banner, scrollView.getLinearLayout(), false);
                scrollView.addBannerView(mBanner);
                scrollView.addScrollView(recycler);
                activity.moreBannerNotifier.addListener(scrollView);
                mBanner.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        SdkxKt.getSdkX().showAdCard(new HashMap<>());
                    }
                });
                root = scrollView;
            } else {
                root = recycler;
            }
            // Turning off change animations and zeroing their duration stops items from
            // cross-fading on each full refresh.
            RecyclerView.ItemAnimator animator = recycler.getItemAnimator();
            if (animator instanceof DefaultItemAnimator) {
                ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
                animator.setChangeDuration(0);
            }
            final int padding = DensityUtils.dip2px(4);
            recycler.setPadding(padding, 0, padding, 0);
            this.tag = tag;
        }

        /**
         * Cell size is the screen width divided by the grid columns, minus three paddings, and
         * made square; with a 1080 px screen, 3 columns and 12 px padding that is 360 - 36 = 324
         * px.
         */
        private RecyclerView.Adapter<?> wrapAd() {
            LogUtil.info("RecyclerViewContainerTag", "wrapAd", "test");
            final int padding = DensityUtils.dip2px(4);
            final RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(0, 0);
            lp.width = DensityUtils.getScreenWidth() / recycler.getGrid() - padding * 3;
            lp.setMargins(padding, padding, padding, padding);
            lp.height = lp.width;
            // Ads start at offset 0 and use item_card_ad; an ad tap is only logged as an event
            // here.
            return new NativeAdWrapAdapter.Builder(
                    activity, adapter, R.layout.item_card_ad)
                    .startOffset(0)
                    .adLayoutParams(lp)
                    .adClickListener(v -> {
                        AdjustEventUtils.nativeAdClicked();
                    })
                    .create();
        }

        public PixelPhotoPoolAdapter getAdapter() {
            return adapter;
        }

        public List<PixelPhoto> getChildContainer() {
            return childContainer;
        }

        public RecyclerView getRecycler() {
            return recycler;
        }

        public ViewGroup getRoot() {
            return root;
        }

        /**
         * Widened to long from the int field.
         */
        public long getTag() {
            return tag;
        }

        /**
         * The recycler has no adapter until this runs. When ads are on, the page adapter is
         * wrapped by the ad adapter; otherwise it is set directly.
         */
        public void lazyLoadAdapter() {
            recycler.setAdapter(
                    App.getInst().isShowAD()
                            ? wrapAd() : adapter);
        }

        public void setTag(int tag) {
            this.tag = tag;
        }
    }


}
