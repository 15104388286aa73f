/*
 * Shows PixelPhoto thumbnails in a square grid, drawing each from the shared bitmap memory cache
 * and otherwise loading it through photo.loadV2 with the container's v2Engine, with every
 * subscription added to the supplied CompositeDisposable. While the list is flinging,
 * onBindViewHolder stores the load in the holder instead of starting it. The scroll listener added
 * on attach then runs those stored loads for visible holders once scrolling goes idle or a drag
 * interrupts the fling. Each image view's tag holds the photo id, so a result that arrives after
 * its holder was rebound is cached but not drawn. Items with vip -1 are ads: they load through
 * loadAd and ignore clicks.
 */
package com.cyroren.colour.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyroren.colour.R;
import com.cyroren.colour.activity.bind.AdapterContainer;
import com.cyroren.colour.core.App;
import com.cyroren.colour.firebase.entity.PixelPhoto;
import com.cyroren.colour.utils.SpaceItemDecoration;
import com.cyroren.colour.view.MoreRecyclerView;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import me.solvino.common.function.DensityUtils;
import me.solvino.common.function.cache.BitmapMemCache;

@SuppressWarnings({"unused", "NullableProblems"})
public class PixelPhotoPoolAdapter extends RecyclerView.Adapter<PixelPhotoPoolAdapter.PhotoHolder> {

    // Current and previous scroll state, written by the scroll listener and read by
    // onBindViewHolder; 0 equals SCROLL_STATE_IDLE.
    private volatile int state = 0;
    private volatile int preState = 0;

    // The click listener starts as a no-op so PhotoHolder.onClick can call it without a null
    // check.
    public PixelPhotoPoolAdapter(List<PixelPhoto> photos, AdapterContainer container, CompositeDisposable disposable) {
        this.mPhotos = photos;
        mCache = container.memCache;
        mContainer = container;
        mItemClickListener = (item, position, photo) -> {
        };
        mDisposable = disposable;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // preState must be saved before state is overwritten, or the settling-to-dragging
                // case below could never match.
                preState = state;
                state = newState;
                // The cast requires a GridLayoutManager; any other layout manager throws
                // ClassCastException here.
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) return;
                // At idle, every visible position runs its deferred load; holders whose load
                // already started are no-ops in runPendingLoad.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    int last = layoutManager.findLastVisibleItemPosition();
                    int first = layoutManager.findFirstVisibleItemPosition();
                    int i = first;
                    while (i <= last) {
                        // The lookup can return null for a position with no bound holder;
                        // lazyLoader's instanceof check skips it.
                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                        lazyLoader(holder);
                        i++;
                    }
                } else if (preState == RecyclerView.SCROLL_STATE_SETTLING && state == RecyclerView.SCROLL_STATE_DRAGGING) {
                    int last = layoutManager.findLastVisibleItemPosition();
                    int first = layoutManager.findFirstVisibleItemPosition();
                    for (int i = first; i <= last; i++) {
                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                        lazyLoader(holder);
                    }
                }
            }
        });
        // The spacing decoration takes its column count from MoreRecyclerView, so the RecyclerView
        // must be that type.
        recyclerView.addItemDecoration(new SpaceItemDecoration(((MoreRecyclerView) recyclerView).getGrid(), mMargin));
    }

    private static void lazyLoader(@Nullable RecyclerView.ViewHolder holder) {
        if (holder instanceof PhotoHolder) {
            PhotoHolder photoHolder = (PhotoHolder) holder;
            photoHolder.runPendingLoad();
        }
    }

    // Only the list reference is swapped and no notify method is called, so the grid refreshes
    // only when the caller notifies it.
    public PixelPhotoPoolAdapter setData(List<PixelPhoto> photos) {
        mPhotos = photos;
        System.gc();
        return this;
    }

    public List<PixelPhoto> getData() {
        return mPhotos;
    }

    private final BitmapMemCache mCache;
    private final AdapterContainer mContainer;
    private List<PixelPhoto> mPhotos;
    private OnItemClickListener mItemClickListener;
    private final CompositeDisposable mDisposable;
    // 4dp converted to pixels; it sets each item's margins and the decoration's spacing.
    private final int mMargin = DensityUtils.dip2px(4f);

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull PixelPhotoPoolAdapter.PhotoHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Holders are recycled, so these flags must be reset or the previous photo's loaded state
        // would allow clicks.
        holder.position = position;
        holder.loaded = false;
        PixelPhoto photo = mPhotos.get(position);
        holder.image.setImageBitmap(null);
        // The photo id tag is what loadAd and loadSuccess compare against before drawing a late
        // result.
        holder.image.setTag(photo.getId());

        // Only the first six positions get the new badge.
        if (position < 6) {
            holder.newTag.setImageResource(R.drawable.ic_new_tag);
            holder.newTag.setVisibility(View.VISIBLE);
        } else {
            holder.newTag.setVisibility(View.INVISIBLE);
        }

        // No badge if the photo has an archive path or the user is VIP; otherwise vip 8 shows the
        // VIP icon, vip 4 shows the play icon, and any other value hides it.
        if (photo.getArchivePath() != null || App.getInst().isVip()) {
            holder.vipTag.setVisibility(View.INVISIBLE);
        } else if (photo.getVip() == 8) {
            holder.vipTag.setImageResource(R.drawable.ic_vip_tag);
            holder.vipTag.setVisibility(View.VISIBLE);
        } else if (photo.getVip() == 4) {
            holder.vipTag.setImageResource(R.drawable.ic_play2);
            holder.vipTag.setVisibility(View.VISIBLE);
        } else {
            holder.vipTag.setVisibility(View.INVISIBLE);
        }

        Bitmap bitmap = mCache.get(photo.getId());
        // vip == -1 marks an ad item
        if (photo.getVip() == -1) {
            holder.newTag.setImageResource(R.drawable.ic_ad);
            holder.newTag.setVisibility(View.VISIBLE);
            // Ads count as loaded at once, but onClick still rejects them through the vip check.
            holder.loaded = true;
            if (bitmap == null || bitmap.isRecycled()) {
                loadAd(holder.image, photo);
            } else {
                holder.image.setImageBitmap(bitmap);
            }
            return;
        }
        boolean outOfDate = false;
        // Because of short-circuiting, outOfDate is only evaluated when the cached bitmap is
        // usable. A missing bitmap reloads with outOfDate false, while a usable but out-of-date
        // bitmap reloads with true.
        if (bitmap != null && !bitmap.isRecycled() && !(outOfDate = photo.outOfDate())) {
            holder.image.setImageBitmap(bitmap);
            holder.loaded = true;
        } else {
            // The lambdas below need an effectively final copy.
            boolean finalOutOfDate = outOfDate;
            // Only a fling defers the load; when idle or dragging it starts immediately.
            if (state != RecyclerView.SCROLL_STATE_SETTLING) {
                holder.ready = true;
                mDisposable.add(photo.loadV2(mContainer.v2Engine, finalOutOfDate)
                        .subscribe(image -> loadSuccess(holder, photo, image), Throwable::printStackTrace));
            } else {
                holder.ready = false;
                // ready is false, so runPendingLoad fires this exactly once, when the scroll
                // listener reaches this holder.
                holder.pendingLoad = () -> mDisposable.add(photo.loadV2(mContainer.v2Engine, finalOutOfDate)
                        .subscribe(image -> loadSuccess(holder, photo, image), Throwable::printStackTrace));
            }
        }
    }

    // The ad bitmap is drawn and cached only if the view still shows this photo id; load errors
    // are only logged.
    private void loadAd(ImageView view, PixelPhoto photo) {
        Disposable di = photo.loadAd()
                .subscribe(image -> {
                    Object tag = view.getTag();
                    if (tag.equals(photo.getId())) {
                        view.setImageBitmap(image);
                        mCache.addOrOverlay(photo.getId(), image);
                    }
                }, throwable -> Log.d("Native AD", "load error"));
        mDisposable.add(di);
    }

    // Draws the image and marks the holder clickable only when its tag still equals the photo id.
    // It re-applies the same badge rules as bind.
    private void loadSuccess(PixelPhotoPoolAdapter.PhotoHolder holder, PixelPhoto photo, Bitmap image) {
        Object tag = holder.image.getTag();
        if (tag.equals(photo.getId())) {
            holder.image.setImageBitmap(image);
            holder.loaded = true;
            if (photo.getArchivePath() != null || App.getInst().isVip()) {
                holder.vipTag.setVisibility(View.INVISIBLE);
            } else if (photo.getVip() == 8) {
                holder.vipTag.setImageResource(R.drawable.ic_vip_tag);
                holder.vipTag.setVisibility(View.VISIBLE);
            } else if (photo.getVip() == 4) {
                holder.vipTag.setImageResource(R.drawable.ic_play2);
                holder.vipTag.setVisibility(View.VISIBLE);
            } else {
                holder.vipTag.setVisibility(View.INVISIBLE);
            }
        }
        // The result is cached even when the holder moved on, so binding this photo later hits the
        // cache.
        mCache.addOrOverlay(photo.getId(), image);
    }

    @Override
    public int getItemCount() {
        return mPhotos.size();
    }

    @NonNull
    @Override
    public PixelPhotoPoolAdapter.PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, parent, false);
        // Square side is content width / columns − 2 × margin. For example, 1080 px wide, 3
        // columns and a 12 px margin give 360 − 24 = 336 px; the two margins restore a 360 px
        // column.
        int w = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(0, 0);
        layoutParams.width = w / ((MoreRecyclerView) parent).getGrid() - mMargin * 2;
        layoutParams.height = layoutParams.width;
        layoutParams.setMargins(mMargin, mMargin, mMargin, mMargin);
        view.setLayoutParams(layoutParams);
        return new PixelPhotoPoolAdapter.PhotoHolder(view);
    }

    // A null listener is ignored so the no-op default stays; returns this for chaining.
    public PixelPhotoPoolAdapter setOnItemClickListener(OnItemClickListener itemClickListener) {
        if (itemClickListener != null)
            mItemClickListener = itemClickListener;
        return this;
    }

    class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * ready false means a deferred load is waiting in pendingLoad.
         */
        volatile boolean ready;
        volatile int position;
        volatile LazyLoad pendingLoad;
        /**
         * Set only once an image is shown, and gates clicks.
         */
        boolean loaded;

        ImageView image;
        ImageView newTag;
        ImageView vipTag;

        PhotoHolder(View itemView) {
            super(itemView);
            ready = true;
            position = 0;
            pendingLoad = PhotoHolder::doNothing;
            loaded = false;
            image = itemView.findViewById(R.id.item_card_img);
            newTag = itemView.findViewById(R.id.item_card_new);
            vipTag = itemView.findViewById(R.id.item_card_vip);
            image.setOnClickListener(this);
        }

        /**
         * Setting ready afterwards keeps one deferral from loading twice on later scroll events.
         */
        void runPendingLoad() {
            if (!ready) {
                pendingLoad.load();
                ready = true;
            }
        }

        private static void doNothing() {
            /* Do Nothing! */
        }

        @Override
        public void onClick(View view) {
            // Clicks do nothing until the image is shown; position is the one recorded at the last
            // bind.
            if (!loaded) return;
            PixelPhoto photo = mPhotos.get(position);
            if (-1 == photo.getVip()) return;
            mItemClickListener.onClick((ImageView) view, position, photo);
        }
    }

    public interface LazyLoad {
        void load();
    }

    public interface OnItemClickListener {
        void onClick(ImageView item, int position, PixelPhoto photo);
    }
}
