/*
 * Shows a grid of the user's work items, each square thumbnail coming from a private
 * BitmapMemCache keyed by archive path, or else from photo.loadLocalhost through a callback. A
 * holder gets its click listener only once its bitmap is displayed, so blank cells ignore taps.
 * Works with a nonzero completion value show a ProgressDrawable over the thumbnail. The spacing
 * decoration is added on attach and removed on detach.
 */
package com.cyroren.colour.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyroren.colour.R;
import com.cyroren.colour.firebase.PixelUtils;
import com.cyroren.colour.firebase.entity.PixelPhoto;
import com.cyroren.colour.utils.BitmapMemCache;
import com.cyroren.colour.utils.SpaceItemDecoration;
import com.cyroren.colour.view.MoreRecyclerView;
import com.cyroren.colour.view.ProgressDrawable;

import java.util.ArrayList;
import java.util.List;

import me.solvino.common.function.DensityUtils;

@SuppressWarnings({"unused", "NullableProblems"})
public class PixelPhotoPoolFromWorkAdapter extends RecyclerView.Adapter<PixelPhotoPoolFromWorkAdapter.WorkHolder> {

    // Starts empty with a no-op listener, so getItemCount and clicks work before setData.
    public PixelPhotoPoolFromWorkAdapter() {
        mPhotos = new ArrayList<>();
        mItemClickListener = (item, position, photo) -> {
        };
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // The decoration is kept so detach can remove exactly this instance.
        mDecoration = new SpaceItemDecoration(((MoreRecyclerView) recyclerView).getGrid(), mMargin);
        recyclerView.addItemDecoration(mDecoration);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mDecoration != null) {
            recyclerView.removeItemDecoration(mDecoration);
            mDecoration = null;
        }
    }

    // The list is replaced without any notify call; the caller must notify the adapter to redraw.
    public PixelPhotoPoolFromWorkAdapter setData(List<PixelPhoto> photos) {
        mPhotos = photos;
        System.gc();
        return this;
    }

    public List<PixelPhoto> getData() {
        return mPhotos;
    }

    // The cache is keyed by archive path in bind, so id must be an archive path to match.
    public Bitmap getBitmapById(String id) {
        return mCache.getBitmapFromCache(id);
    }

    // Each adapter owns its own cache, unlike the pool adapter's shared one.
    private final BitmapMemCache mCache = new BitmapMemCache();
    private SpaceItemDecoration mDecoration;
    private final int mMargin = DensityUtils.dip2px(4f);
    private List<PixelPhoto> mPhotos;
    private OnItemClickListener mItemClickListener;

    @Override
    public void onBindViewHolder(@NonNull PixelPhotoPoolFromWorkAdapter.WorkHolder holder, final int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mPhotos.size();
    }

    @NonNull
    @Override
    public PixelPhotoPoolFromWorkAdapter.WorkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_work, parent, false);
        // Same square sizing as the pool grid: content width / columns − 2 × margin.
        int w = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(0, 0);
        layoutParams.width = w / ((MoreRecyclerView) parent).getGrid() - mMargin * 2;
        layoutParams.height = layoutParams.width;
        layoutParams.setMargins(mMargin, mMargin, mMargin, mMargin);
        view.setLayoutParams(layoutParams);
        return new PixelPhotoPoolFromWorkAdapter.WorkHolder(view);
    }

    // Null is ignored and the previous listener kept; unlike the pool adapter this cannot be
    // chained.
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        if (itemClickListener != null)
            mItemClickListener = itemClickListener;
    }

    class WorkHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView image;
        private final ImageView completeView;
        private final ProgressDrawable progressDrawable;

        private int position;
        private PixelPhoto photo;

        WorkHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_card_work_img);
            completeView = itemView.findViewById(R.id.item_card_complete);
            progressDrawable = new ProgressDrawable(itemView.getContext());
        }

        /**
         * Clearing the click listener and image first stops a recycled holder from showing or
         * opening the previous work.
         */
        void bind(final int position) {
            this.position = position;
            this.photo = mPhotos.get(position);
            image.setOnClickListener(null);
            image.setImageDrawable(null);
            // The tag holds the bound position; the callback compares it with the position
            // captured here, so a holder rebound meanwhile skips drawing.
            image.setTag(position);
            final String archivePath = photo.getArchivePath();
            Bitmap bitmap = mCache.getBitmapFromCache(archivePath);
            if (bitmap != null && !bitmap.isRecycled() && !photo.outOfDate()) {
                image.setImageBitmap(bitmap);
                image.setOnClickListener(this);
            } else photo.loadLocalhost(new PixelUtils.Task<Bitmap>() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    Integer tag = (Integer) WorkHolder.this.image.getTag();
                    // The Integer tag unboxes for the comparison with the int position.
                    if (tag == position) {
                        WorkHolder.this.image.setImageBitmap(bitmap);
                        WorkHolder.this.image.setOnClickListener(WorkHolder.this);
                    }
                    // The bitmap is cached under its archive path even when not drawn.
                    mCache.addBitmapToCache(archivePath, bitmap);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
            // Completion is divided by 100 for the drawable, so 45 becomes 0.45; 0 shows no
            // progress.
            if (photo.getComplete() == 0) {
                completeView.setImageDrawable(null);
                Log.d("======", ">>>>>>>>>>>>>");
            } else {
                progressDrawable.setProgress(photo.getComplete() / 100f);
                completeView.setImageDrawable(progressDrawable);
                Log.d("======", "??????????????????????");
            }
        }

        @Override
        public void onClick(View view) {
            // Only taps on the thumbnail are forwarded, with the position and photo from the last
            // bind.
            if (view.getId() == R.id.item_card_work_img)
                mItemClickListener.onClick((ImageView) view, position, photo);
        }
    }

    public interface OnItemClickListener {
        void onClick(ImageView item, int position, PixelPhoto photo);
    }
}
