/*
 * Shows a grey version of a picture and replays a user's saved coloured pixels over it, scaled to
 * fit a square view. loadBitmapID must run first: it loads the grey image, creates an empty
 * overlay of the same size, keeps only the latest user-coloured record for each pixel, writes
 * those records back to the user's file and builds the fit matrix. start then drives a Handler
 * loop on the calling thread's looper. The loop paints two records per step and starts over from a
 * blank overlay three seconds after the last record. getArtwork renders every kept record at once
 * into a bitmap for sharing.
 */
package com.cyroren.colour.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyroren.colour.R;
import com.cyroren.colour.data.DataUtils;
import com.cyroren.colour.data.DrawingData;
import com.cyroren.colour.firebase.PixelUtils;
import com.cyroren.colour.utils.ColorBitmapUtils;
import com.cyroren.colour.utils.ColourBitmapMatrix;
import com.cyroren.colour.utils.DrawingDataUtilsV2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.solvino.common.function.DensityUtils;

public class PaintingWall extends View {

    private static final int TAG_PAINTING = 1;
    private static final int TAG_PAINTING_RESTART = 2;
    /**
     * Keeps the canvas's own draw filter during onDraw so it can be put back afterwards.
     */
    DrawFilter mFilterFixBug;
    /**
     * The first argument gives the bits to clear, so anti-aliasing and bitmap filtering are turned
     * off and enlarged pixels stay hard-edged.
     */
    PaintFlagsDrawFilter mFilter;
    private boolean isStarting = false;
    private boolean mDisplayBack = true;
    private Handler mHandler;
    private Bitmap mBmpBack;
    private Bitmap mBmp;
    private final Paint paint = new Paint();
    private final Matrix matrix;
    private final Paint backPaint;
    private String mBmpID;
    /**
     * Deduplicated records shared by loadBitmap, getArtwork and the replay loop.
     */
    private volatile List<DrawingData> result;

    public PaintingWall(Context context) {
        this(context, null, 0);
    }

    public PaintingWall(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaintingWall(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setAntiAlias(false);
        paint.setAlpha(255);//255不透明
        matrix = new Matrix();
        backPaint = new Paint();
        backPaint.setAntiAlias(false);
        mFilter = new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG |
                Paint.FILTER_BITMAP_FLAG, 0);
    }

    private int getViewSize(int size, int measureSpec) {
        final int mode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY)
            return specSize;
        else
            return size;
    }

    public boolean isStarting() {
        return isStarting;
    }

    private void loadBitmap(String userID) throws IOException {
        Bitmap src = PixelUtils.getBitmapLocalNotThrowException(mBmpID);
        //noinspection ConstantConditions
        Bitmap bmp = ColorBitmapUtils.convertGrayBitmap(src, false, 0.382f);
        // A null grey image stops loading before mBmpBack or mBmp is replaced.
        if (bmp == null)
            throw new IOException("Grey bitmap unavailable: " + mBmpID);
        mBmpBack = bmp;
        mBmp = Bitmap.createBitmap(mBmpBack.getWidth(), mBmpBack.getHeight(), mBmpBack.getConfig());
        List<DrawingData> list = DrawingDataUtilsV2.loadUserData(userID);
        List<DrawingData> alpha;
        // result and alpha point to the same list, with capacity guessed at 85% of the records.
        result = alpha = new ArrayList<>((int) (list.size() * 0.85f));
        // Walks from the newest record backwards and keeps one only if no later record already
        // holds its x,y. Kept records go to the front, so the original order survives. Example:
        // A(1,1), B(2,2), C(1,1) gives [C], then [B,C], and A is dropped.
        for (int i = list.size() - 1; i >= 0; i--) {
            DrawingData dd = list.get(i);
            boolean flag = false;
            for (int j = 0; j < alpha.size(); j++) {
                DrawingData temp = alpha.get(j);
                if (dd.x == temp.x && dd.y == temp.y) {
                    flag = true;
                    break;
                }
            }
            if (!flag)
                alpha.add(0, dd);
            // Each processed record is removed, so the loaded list is empty by the end.
            list.remove(i);
        }
        for (int i = 0; i < alpha.size(); i++) {
            DrawingData d = alpha.get(i);
            if (!ColourBitmapMatrix.getIsUserColorFromMatrixLong(d.data)) {
                alpha.remove(i);
                // Steps back so the element that shifted into index i is checked too.
                i--;
            }
        }

        // Writes to userID+"lck" first, then deletes the original and renames the new file only if
        // that delete succeeded.
        File temp = new File(userID);
        File n = new File(userID + "lck");
        if (n.exists()) {
            n.delete();
        }
        new DataUtils.WriteDrawingData(userID + "lck").write(alpha);
        if (temp.delete()) {
            n.renameTo(temp);
        }
    }

    private void setMatrix() {
        float w = getWidth();
        float h = getHeight();
        // Uses the smaller of the two ratios so the whole bitmap fits. Example: a 1000x1000 view
        // and a 50x40 bitmap give scale 20, a drawn size of 1000x800, and a translate of (0,100).
        float x = w / mBmp.getWidth();
        float y = h / mBmp.getHeight();
        x = Math.min(x, y);
        matrix.reset();
        matrix.setTranslate((w - mBmp.getWidth() * x) / 2, (h - mBmp.getHeight() * x) / 2);
        // preScale puts the scale before the translation, so the offset stays in view pixels.
        matrix.preScale(x, x);
    }

    /**
     * 获取作品
     *
     * @return 作品
     */
    public Bitmap getArtwork() {
        // A transparent bitmap holding only the kept coloured pixels.
        Bitmap bmp = Bitmap.createBitmap(mBmpBack.getWidth(), mBmpBack.getHeight(), mBmp.getConfig());
        for (int i = 0; i < result.size(); i++) {
            DrawingData dd = result.get(i);
            int color = ColourBitmapMatrix.getColorFromMatrixLong(dd.data);
            bmp.setPixel(dd.x, dd.y, color);
        }
        // With the background, colours go on top of the grey image, which sits on white. Without
        // it, colours go straight onto white.
        if (mDisplayBack) {
            Bitmap bitmap = mBmpBack.copy(mBmpBack.getConfig(), true);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(0xFFFFFFFF);
            canvas.drawBitmap(mBmpBack, 0, 0, null);
            canvas.drawBitmap(bmp, 0, 0, null);
            bmp.recycle();
            bmp = bitmap;
        } else {
            Bitmap bitmap = Bitmap.createBitmap(mBmpBack.getWidth(), mBmpBack.getHeight(), mBmp.getConfig());
            Canvas c = new Canvas(bitmap);
            c.drawColor(0xFFFFFFFF);
            c.drawBitmap(bmp, 0, 0, null);
            bmp.recycle();
            bmp = bitmap;
        }
        int bw = mBmp.getWidth(), bh = mBmp.getHeight();
        // Scales so the shorter side becomes 600px: 50x40 gives r=15, so 750x600. Filtering is off
        // to keep the pixels' edges sharp.
        float r = 600f / (bw < bh ? bw : bh);// 压缩
        Bitmap scaled = Bitmap.createScaledBitmap(bmp, (int) (bw * r), (int) (bh * r), false);
        bmp.recycle();
        bmp = scaled;
        Canvas canvas = new Canvas(bmp);
        Bitmap wm = BitmapFactory.decodeResource(getResources(), R.drawable.share_watermark);
        // The watermark sits 20px in from the bottom-right corner.
        canvas.drawBitmap(wm, bmp.getWidth() - wm.getWidth() - 20, bmp.getHeight() - wm.getHeight() - 20, null);
        wm.recycle();
        System.gc();
        return bmp;
    }

    public PaintingWall loadBitmapID(String mBmpID, String userID) throws IOException {
        // Must be set before loadBitmap, which reads mBmpID. setMatrix also needs the view size,
        // and onLayout recomputes it once the view is laid out.
        this.mBmpID = mBmpID;
        loadBitmap(userID);
        setMatrix();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Swaps in the sharp filter for the bitmap draws only, then restores the canvas's filter.
        mFilterFixBug = canvas.getDrawFilter();
        canvas.save();
        canvas.setDrawFilter(mFilter);
        if (mBmp != null) {
            // The background is drawn first so the coloured overlay covers it.
            if (mDisplayBack)
                canvas.drawBitmap(mBmpBack, matrix, backPaint);
            canvas.drawBitmap(mBmp, matrix, paint);
        }
        canvas.setDrawFilter(mFilterFixBug);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilds the fit matrix when the size changes, once a bitmap is loaded.
        if (mBmp != null)
            setMatrix();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getViewSize(DensityUtils.dip2px(16), widthMeasureSpec);
        int h = getViewSize(DensityUtils.dip2px(16), heightMeasureSpec);
        // Both sides take the smaller offered size, so the square fits inside the space given.
        if (w < h) {
            setMeasuredDimension(w, w);
        } else {
            setMeasuredDimension(h, h);
        }
    }

    public void setBackground(boolean back) {
        mDisplayBack = back;
    }

    public void start(final long speed) {
        // Calling start again cancels the pending steps of the current replay.
        if (isStarting) {
            stop();
        }
        isStarting = true;
        mHandler = new Handler(new Handler.Callback() {

            DrawingData pos;
            int drawIndex = 0;
            // These initialisers read mBmp when the callback is created, so loadBitmapID must come
            // first. They are read again on each step because a restart replaces mBmp.
            int bmpHeight = mBmp.getHeight();
            int bmpWidth = mBmp.getWidth();

            @Override
            public boolean handleMessage(@NonNull Message message) {
                switch (message.what) {
                    case TAG_PAINTING_RESTART:
                        // A fresh transparent overlay makes the replay begin again from the grey
                        // image alone.
                        mBmp = Bitmap.createBitmap(mBmpBack.getWidth(), mBmpBack.getHeight(), mBmpBack.getConfig());
                        mHandler.sendEmptyMessage(TAG_PAINTING);
                        break;
                    case TAG_PAINTING:
                        if (result == null || result.isEmpty()) {
                            // With no records the loop ends without scheduling another step.
                            return false;
                        }
                        bmpHeight = mBmp.getHeight();
                        bmpWidth = mBmp.getWidth();
                        // at most two pixels per step
                        for (int i = 0; drawIndex < result.size(); drawIndex++) {
                            if (i == 2) {
                                break;
                            }
                            pos = result.get(drawIndex);
                            if (pos.x < bmpWidth || pos.y < bmpHeight) {
                                mBmp.setPixel(pos.x, pos.y, ColourBitmapMatrix.getColorFromMatrixLong(pos.data));
                            }
                            i++;
                        }
                        invalidate();
                        // After the last record the index resets, and the restart is scheduled for
                        // three seconds later.
                        if (drawIndex >= result.size()) {
                            drawIndex = 0;
                            mHandler.sendEmptyMessageDelayed(TAG_PAINTING_RESTART, 3000 /*3 seconds*/);
                        } else {
                            mHandler.sendEmptyMessageDelayed(TAG_PAINTING, speed);
                        }
                        return true;
                }

                return false;
            }
        });
        // The first step runs 200ms after start.
        mHandler.sendEmptyMessageDelayed(TAG_PAINTING, 200);
    }

    /**
     * Only pending messages are dropped. A later start builds a new callback with drawIndex 0, but
     * mBmp keeps the pixels already painted.
     */
    public void stop() {
        mHandler.removeMessages(TAG_PAINTING_RESTART);
        mHandler.removeMessages(TAG_PAINTING);
        isStarting = false;
    }
}
