/*
 * Shows a palette as square, numbered color buttons and tracks which color is selected and which
 * are finished. Selection is held twice: the mSelected array drives binding, and mCur holds the
 * last clicked index so repeat clicks are ignored. A click reports the color and index through
 * Update, draws the clicked view as selected at once, then notifies the previous item with the new
 * position as payload so only its selection mark is cleared. setColorPool must be given a
 * non-empty array before binding, because it allocates the flag arrays.
 */
package com.cyroren.colour.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyroren.colour.R;
import com.cyroren.colour.utils.NotifyObject;
import com.cyroren.colour.view.PixelStyleSelectButton;

import java.util.Arrays;
import java.util.List;

public class ColorPoolAdapter extends RecyclerView.Adapter<ColorPoolAdapter.ColorViewHolder> {

    /**
     * Empty until setColorPool runs, so getItemCount is 0 and nothing binds against the null flag
     * arrays.
     */
    private int[] mColorPool;
    private Update mUpdate;
    /**
     * Last clicked index; setSelectNull sets it to -1, so the next click on any item goes through.
     */
    private int mCur;
    private int size;
    /**
     * Parallel to mColorPool and reallocated by setColorPool; setIsColorFinish can replace
     * mIsFinish, and the new array must be at least as long.
     */
    private boolean[] mSelected;
    private boolean[] mIsFinish;
    public ColorPoolAdapter(Update update){
        mUpdate = update;
        mColorPool = new int[0];
        mCur = 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Item size is read once on attach, and every item view is made a square of this size.
        size = recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.color_tool_recycler_h);
    }

    public ColorPoolAdapter setColorPool(int[] colorPool){
        mColorPool = colorPool;
        mSelected = new boolean[colorPool.length];
        mIsFinish = new boolean[colorPool.length];
        // The first color starts selected; an empty array throws here.
        mSelected[0]=true;
        return this;
    }

    /**
     * Rebinds the item and reports its color through Update without changing mSelected or mCur.
     */
    public void setPosition(@IntRange(from = 0,to = Integer.MAX_VALUE) int position){
        notifyItemChanged(position);
        mUpdate.update(mColorPool[position],position);
    }

    /**
     * mCur is always reset, but the flags are only cleared once setColorPool has allocated them.
     */
    public void setSelectNull(){
        mCur = -1;
        if (mSelected==null){
            return;
        }
        Arrays.fill(mSelected,false);
    }

    /**
     * Changes flags only; views show the change on their next bind.
     */
    public void setSelected(int position){
        Arrays.fill(mSelected,false);
        mSelected[position]=true;
    }


    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params are set explicitly.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_pool, null,
                false);
        v.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new ColorViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        holder.colorView.setColor(mColorPool[position])
                .setText(String.valueOf(position+1))
                .setSerialTextColor(calcSerialTextColor(mColorPool[position]))
                .setSelect(mSelected[position])
                .setFinish(mIsFinish[position])
                .invalidate();
        holder.colorView.setOnClickListener(v->{
            if (mCur==position){
                return;
            }
            setSelected(position);
            mUpdate.update(mColorPool[position],position);
            holder.colorView.setSelect(true).postInvalidate();
            // Example: moving from 2 to 5 notifies item 2 with payload 5, and because 5 != 2 the
            // payload branch draws it unselected.
            this.notifyItemChanged(mCur, position);
            mCur=position;
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }else {
            Object flag = payloads.get(0);
            // A NotifyObject payload refreshes only the color and keeps the selection and finish
            // marks.
            if (flag instanceof NotifyObject) {
                holder.colorView.setColor(mColorPool[position]).postInvalidate();
            } else {
                if ((Integer) flag != position){
                    holder.colorView.setSelect(false).postInvalidate();
                }
            }
        }
    }

    /**
     * Weighted sum of R, G and B with weights 0.3, 0.59 and 0.11; alpha is ignored. Yellow
     * 0xFFFFFF00 gives 226, which is at least 220, so the text is black; red gives 76, so the text
     * is white.
     */
    private int calcSerialTextColor(int color) {
        float c = ((color & 0xff0000) >> 16) * 0.3f
                + ((color & 0xff00) >> 8) * 0.59f
                + ((color & 0xff)) * 0.11f;
        int i = (int) c;
        if (i < 220) {
            return 0xffffffff;
        } else {
            return 0xff000000;
        }
    }

    @Override
    public int getItemCount() {
        return mColorPool.length;
    }

    /**
     * Stores the array reference with no notify, so changes show on the next bind;
     * getIsColorFinish returns the same array.
     */
    public void setIsColorFinish(boolean[] isFinish){
        mIsFinish = isFinish;
    }

    public boolean[] getIsColorFinish() {
        return mIsFinish;
    }

    public interface Update{
        /**
         * 更新颜色
         * @param color color
         * @param serialNum 第几个颜色
         */
        void update(@ColorInt int color, int serialNum);
    }

    static class ColorViewHolder extends RecyclerView.ViewHolder{
        PixelStyleSelectButton colorView;
        ColorViewHolder(View v){
            super(v);
            colorView = v.findViewById(R.id.item_color);
        }
    }
}
