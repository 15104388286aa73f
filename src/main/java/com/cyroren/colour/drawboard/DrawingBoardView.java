/*
 * Shows a pixel-art colouring board. Each pixel of a loaded bitmap becomes a cell the user can
 * fill, with pan, pinch zoom, tap and drag painting, bomb and bucket tools, and scripted camera
 * animations. loadBitmap must run once the view has a size; it builds the per-cell long matrix
 * mData, the gray, user-colour and tint bitmaps and the colour pools, then starts two ThreadProxy
 * tasks. Touches pass through NonInterferenceGesture to BoardGestureListener, which either moves
 * mOffsetX, mOffsetY and gridSize or paints cells through the save methods; these edit mData via
 * PixelMatrixEditor, update the bitmaps, record undo history and queue DrawingData that the
 * listener persists on finger-up. onDraw draws the scaled bitmaps while cells are small and
 * switches to per-cell rectangles, index symbols and grid lines once gridSize reaches
 * scaleEdgeSize.
 */
package com.cyroren.colour.drawboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.cyroren.colour.R;
import com.cyroren.colour.core.App;
import com.cyroren.colour.data.DrawingData;
import com.cyroren.colour.data.color.Colors;
import com.cyroren.colour.utils.AnimationStateMachine;
import com.cyroren.colour.utils.ColorBitmapUtils;
import com.cyroren.colour.utils.ColourBitmapMatrix;
import com.cyroren.colour.utils.CustomColorHelper;
import com.cyroren.colour.utils.exception.NullBitmapException;
import com.cyroren.colour.utils.thread.ThreadProxy;
import com.cyroren.colour.utils.thread.ThreadProxyImpl;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import me.solvino.common.base.AndroidScheduler;

/**
 * 专用绘图画板，只能通过 load api 加载了数据，才能够正常使用！
 * <p>
 * data：二维数组，高 32 位存储颜色值，低 32 位存储颜色索引及状态信息
 */
public class DrawingBoardView extends View {

    /**
     * Result codes of zoom(): ZOOM_EXCEPTION for a scale of 0 or 1, ZOOM_MIN or ZOOM_MAX when the
     * requested step was clamped to a limit or the board already sat at that limit, ZOOM_NORMAL
     * otherwise.
     */
    public static final int ZOOM_EXCEPTION = 0;
    public static final int ZOOM_NORMAL = 1;
    public static final int ZOOM_MAX = 2;
    public static final int ZOOM_MIN = 3;
    private final static String TAG = "DrawingBoardView";

    /**
     * Being a constant true, drawRect always takes the batched path: grid edges are gathered into
     * mLines and drawn in one drawLines call, and the tint bitmap is laid over the cells.
     */
    private static final boolean NEW_RENDERING_CASE = true;
    /**
     * Values for mTouchType. TYPE_LONG_PRESS shares the value 3 with TYPE_NONE, so after ACTION_UP
     * the state reads as a long press until onDown turns it into TYPE_CLICK.
     */
    private static final int TYPE_CLICK = 0;
    private static final int TYPE_MOVE = 1;
    private static final int TYPE_MOVE_AND_ZOOM = 2;
    private static final int TYPE_NONE = 3;
    private static final int TYPE_LONG_PRESS = 3;

    /**
     * Upper bound on the counter in paintBucket; the counter starts at 1 for the tapped cell, and
     * the ring search stops once it reaches 250.
     */
    private static final int MAX_BUCKET_COUNT = 250;
    private final Paint mPaint;
    private final Paint mBorderPaint;
    private final Paint mTextPaint;
    private final Paint mBmpPaint;
    private final Paint mTintPaint;
    private final Matrix mBitmapMatrix;
    /**
     * Focus point in view pixels that setGridSizeScale keeps fixed while scaling; zoom() treats a
     * coordinate of 0 as unset and uses the board centre instead.
     */
    private final float[] mCenterPoint;
    /**
     * Last painted cell as {row, column}, used to skip repeats while dragging and as the start of
     * line interpolation in saveLine; onDown sets both to Integer.MIN_VALUE so the next stroke
     * starts fresh.
     */
    private final int[] mCurSavedDot;
    private final AnimationStateMachine mStateMachine = new AnimationStateMachine(this);
    private final NonInterferenceGesture mGesture;
    /**
     * Holds the cells changed during the current gesture, which onScroll can roll back, plus
     * savedQueue, the DrawingData records that are handed to the listener for saving.
     */
    private final HistoryStack mHistoryStack;
    /**
     * Runs CompleteCheckTask when notified after painting; the task reports through
     * mListener.onComplete whether every colourable cell is correct.
     */
    private final ThreadProxy mCheckCompleteProxy;
    private final ThreadProxy mColorFillProxy;
    /**
     * 背景的透明度系数
     */
    private float mAlphaCoefficient;
    /**
     * 点中心左边距离
     */
    private float mOffsetX;
    /**
     * 点中心顶部距离
     */
    private float mOffsetY;
    /**
     * 初始X文档坐标系的位置
     */
    private float mInitialOffsetX;
    /**
     * 初始Y文档坐标系的位置
     */
    private float mInitialOffsetY;
    /**
     * Per cell, the 1-based palette index the user last applied, written by the save methods and
     * by the listener on load; changeColor uses it to find cells showing a given colour.
     */
    private short[][] colorIndex;
    /**
     * 最小的网格尺寸
     */
    private float minGridSize;
    /**
     * 最大的网格尺寸
     */
    private float maxGridSize;
    /**
     * Grid size at which onDraw switches from bitmap rendering to per-cell rectangles; initData
     * sets it to a third of maxGridSize.
     */
    private float scaleEdgeSize;
    /**
     * Bitmap width in cells; every matrix here is indexed [row][column], that is
     * [0..pixelHeight)[0..pixelWidth).
     */
    private int pixelWidth;
    private int pixelHeight;
    /**
     * 网格线最大宽度
     */
    private int mMaxGridWidth;
    /**
     * One long per cell, built by ColourBitmapMatrix. drawRect reads the colour from the upper 32
     * bits, the palette index from the lowest 24 bits and status flags from the bits above it, so
     * index 0 marks a cell that cannot be painted.
     */
    private long[][] mData;

    private String mId;

    /**
     * Palette actually shown for user fills; same length as mColorPool and either read from the
     * change-colour file or copied from it, and changeColor edits it in place.
     */
    @ColorInt
    private int[] mChangeColorPool;
    /**
     * Palette produced by analysing the source bitmap; entry i belongs to cells whose stored index
     * is i + 1.
     */
    @ColorInt
    private int[] mColorPool;
    /**
     * Current on-screen edge length of one cell in pixels, kept between minGridSize and
     * maxGridSize by zoom and onScale.
     */
    private float gridSize;
    /**
     * Stays null until loadBitmap, and onDraw draws nothing while it is null.
     */
    private Bitmap mSrcBitmap;
    /**
     * Gray copy of the source drawn under the user colours; save uses its pixel to restore a
     * cell's colour when it is erased.
     */
    private Bitmap mBackupGrayBitmap;
    /**
     * @see #drawRect(android.graphics.Canvas)
     */
    private float[] mLines;
    /**
     * 使用网格渲染前处理的数据集
     */
    private boolean[] mIsDraw;
    /**
     * Never null: starts as OnDrawingBoardListener.EMPTY and setOnDrawingBoardListener ignores
     * null.
     */
    private OnDrawingBoardListener mListener;
    /**
     * When true a single finger paints by dragging and a second finger pans or zooms;
     * setDoubleFingerMove also shrinks the gesture's touch slop.
     */
    private boolean isDoubleFingerMove = false;
    /**
     * One pixel per cell holding the colour the user applied; pixels stay transparent (0) where
     * nothing was painted.
     */
    private Bitmap mUserColorBmp;
    /**
     * Overlay of one pixel per cell; selectColorIndexTint marks unfinished cells of one colour,
     * and painting writes a nearly transparent white there to clear the mark.
     */
    private Bitmap mTintBitmap;
    private int mTouchType;
    /**
     * Zoom-out-and-scroll state: when zooming out makes the board smaller than the view,
     * setGridSizeScale records the remaining zoom distance and the offset drift from the centred
     * position, then eases the offsets back toward centre step by step.
     */
    private boolean mIsZoomOutAndScroll = false;
    private float mZoomOutAndScrollDistance;
    private float mZoomOutAndScrollDistanceX;
    private float mZoomOutAndScrollDistanceY;
    /**
     * Set by scroll and scale callbacks; onTouchEvent clears it and posts one redraw per event.
     */
    private boolean isUpdateUI = false;
    private Rect textBounds = new Rect();
    private boolean mAllowTouch = true;
    /**
     * Time in milliseconds of the last accepted tap; singleClick ignores taps within 50 ms of it.
     */
    private long mCurTime;
    /**
     * One of the PropsMode values; anything but NONE turns a tap into a bomb or bucket action.
     */
    private int mPropsMode = PropsMode.NONE;

    public DrawingBoardView(Context context) {
        this(context, null);
    }

    public DrawingBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The cell and bitmap paints have anti-aliasing and bitmap filtering off, so a
     * one-pixel-per-cell bitmap scaled by gridSize keeps hard square edges.
     */
    public DrawingBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(false);
        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(false);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);

        mCenterPoint = new float[2];
        mCurSavedDot = new int[2];

        mBmpPaint = new Paint();
        mBmpPaint.setAntiAlias(false);
        mTintPaint = new Paint();
        mTintPaint.setAntiAlias(false);
        mBmpPaint.setFilterBitmap(false);
        mTintPaint.setFilterBitmap(false);
        mBitmapMatrix = new Matrix();

        // The grid line width is one dp rounded to pixels but never below 4 px; onDraw scales it
        // down while cells are just past scaleEdgeSize.
        mMaxGridWidth = dip2px(1);
        mMaxGridWidth = Math.max(mMaxGridWidth, 4);
        mBorderPaint.setStrokeWidth(mMaxGridWidth);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mBorderPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mGesture = new NonInterferenceGesture(context, new BoardGestureListener());
        // A press held for 260 ms becomes a long press, which starts drag painting in normal mode.
        mGesture.setScrollEnable(true).setScaleEnable(true)
                .setLongPressEnable(true).setLongPressTimeOut(260);
        mHistoryStack = new HistoryStack();
        mListener = OnDrawingBoardListener.EMPTY;

        mCheckCompleteProxy = new ThreadProxyImpl();
        mColorFillProxy = new ThreadProxyImpl();
        // The vibrator is only fetched outside the layout editor, so in edit mode mVibrator stays
        // null.
        if (!isInEditMode()) {
            mVibrator = (Vibrator) App.getInst().getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    /**
     * Counts only cells whose stored index is at least 1 and returns the share flagged correct;
     * for example 40 colourable cells with 10 correct give 0.25.
     */
    public float calculateProgress() {
        int total = 0;
        int trueTotal = 0;
        for (int i = 0; i < pixelHeight; ++i) {
            for (int j = 0; j < pixelWidth; ++j) {
                long array = mData[i][j];
                int index = ColourBitmapMatrix.getIndexFromMatrixLong(array);
                if (index < 1) continue;
                boolean isSet = ColourBitmapMatrix.getIsTrueFromMatrixLong(array);
                if (isSet) trueTotal++;
                total++;
            }
        }
        return trueTotal / (float) total;
    }

    /**
     * Only cells whose user-applied index (colorIndex) equals i + 1 are touched. Correct cells get
     * the new colour at full opacity, wrong ones the same RGB with alpha 0x8f; for example
     * 0xFF336699 becomes 0x8F336699. Both mData and the user bitmap are updated so both render
     * modes agree.
     */
    public void changeColor(int i, @ColorInt int color) {
        if (mColorPool.length <= i || i < 0) return;
        this.mChangeColorPool[i] = color;
        int mDefColor = 0x8f000000 | (0xffffff & color);
        for (int x = 0; x < pixelHeight; ++x) {
            for (int y = 0; y < pixelWidth; ++y) {
                if (colorIndex[x][y] != i + 1) continue;
                int useColor;
                if (ColourBitmapMatrix.getIsTrueFromMatrixLong(mData[x][y])) {
                    useColor = color;
                } else {
                    useColor = mDefColor;
                }
                mData[x][y] = ColourBitmapMatrix.setColorFromMatrixLong(mData[x][y], useColor);
                mUserColorBmp.setPixel(y, x, useColor);
            }
        }
        postInvalidateOnAnimation();
    }

    /**
     * isEmpty comes from ColorFillTask, where true means no unfilled cell of that colour was
     * found. The tint tool is allowed when the selected colour is valid and still has work, or
     * when the array does not match the palette length.
     */
    public boolean checkTintTool(boolean[] isEmpty) {
        int colorIndex = mListener.colourToPixelReturnIndex(mColorPool);
        return colorIndex >= 0 && colorIndex < mColorPool.length
                && (isEmpty.length != mColorPool.length || !isEmpty[colorIndex]);
    }

    /**
     * 加载 Bitmap
     * <p>
     * 装载完后会自动重绘，并自动启动智能线程。
     *
     * @param id     当前文件对应的 id
     * @param source 加载原图 bitmap
     */
    public void loadBitmap(Bitmap source, String id, String changeColorPath) throws NullBitmapException {
        // Width and height must be set before initData, which divides the view size by them; the
        // view must already be laid out, or minGridSize comes out as 0.
        pixelHeight = source.getHeight();
        pixelWidth = source.getWidth();
        mId = id;
        initData();
        mSrcBitmap = source;
        ColourBitmapMatrix matrix = new ColourBitmapMatrix();
        matrix.analyze(source);
        // setGrayBitmap also allocates the blank user-colour and tint bitmaps at the cell size, so
        // it must run before the listener loads saved progress into mUserColorBmp.
        setGrayBitmap(ColorBitmapUtils.convertGrayBitmap(source, true));
        mData = matrix.getBitmapMatrix();
        mColorPool = matrix.getColorPool();

        try {
            Colors colors = CustomColorHelper.readColors(changeColorPath);
            // The saved palette replaces the analysed one only when it has exactly as many
            // colours; any other count, a null result or an exception falls back to a copy of
            // mColorPool.
            if (colors != null && colors.getColors().size() == mColorPool.length) {
                mChangeColorPool = new int[mColorPool.length];
                for (int i = 0; i < mChangeColorPool.length; i++)
                    mChangeColorPool[i] = colors.getColors().get(i);
            } else {
                mChangeColorPool = Arrays.copyOf(mColorPool, mColorPool.length);
            }
        } catch (Exception e) {
            Log.e(TAG, "读取索引颜色失败，使用默认颜色");
            mChangeColorPool = Arrays.copyOf(mColorPool, mColorPool.length);
        }
        colorIndex = new short[pixelHeight][pixelWidth];
        // The listener receives the matrix, the user bitmap and the empty colorIndex array to
        // restore stored progress; the analyser object is used only until freeMemory on the next
        // line.
        mListener.loadUserData(mData, mUserColorBmp, mId, matrix, colorIndex);
        matrix.freeMemory();

        // Here x is the column and y the row. A painted pixel that equals the gray pixel and whose
        // cell is not flagged correct is cleared to transparent, so it renders as unpainted.
        for (int x = 0; x < pixelWidth; ++x) {
            for (int y = 0; y < pixelHeight; ++y) {
                int color = mUserColorBmp.getPixel(x, y);
                if (color == 0) continue;
                if (color == mBackupGrayBitmap.getPixel(x, y)
                        && !ColourBitmapMatrix.getIsTrueFromMatrixLong(mData[y][x])) {
                    mUserColorBmp.setPixel(x, y, 0);
                }
            }
        }
        // The editor wraps mData; the save methods call setPosition(row, column) before chaining
        // flag and colour setters on that cell.
        utils = new PixelMatrixEditor(mData);
        // Runs last, after mData and the pools exist, because both tasks scan them.
        initAndStartThread();
        System.gc();
        postInvalidateOnAnimation();
    }

    private void setGrayBitmap(Bitmap gray) {
        mBackupGrayBitmap = gray;
        mUserColorBmp = Bitmap.createBitmap(pixelWidth, pixelHeight, gray.getConfig());
        mTintBitmap = Bitmap.createBitmap(pixelWidth, pixelHeight, mBackupGrayBitmap.getConfig());
    }

    private void initAndStartThread() {
        // Any running task is stopped before its replacement is set, so calling loadBitmap again
        // restarts both checks on the new data.
        if (mCheckCompleteProxy.isRunning()) mCheckCompleteProxy.stop();
        mCheckCompleteProxy.setTask(new CompleteCheckTask());
        if (mColorFillProxy.isRunning()) mColorFillProxy.stop();
        mColorFillProxy.setTask(new ColorFillTask());
        mCheckCompleteProxy.start();
        mColorFillProxy.start();
    }

    /**
     * Computed before the null check so the paints are ready. The coefficient falls linearly from
     * 0.65 at minGridSize; with min 10, edge 40 and grid 25 it is 0.65 - 0.5 / 1.4 * 0.65 ≈ 0.418,
     * giving tint alpha (0.65 - 0.418) * 255 ≈ 59. Past the edge it keeps falling and can turn
     * negative, which drawRect treats as no faded fill.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        mAlphaCoefficient = 0.65f - (gridSize - minGridSize)
                / (scaleEdgeSize - minGridSize) / 1.4f * 0.65f;
        int alphaAni = (int) ((0.65f - mAlphaCoefficient) * 255);
        alphaAni = alphaAni > 255 ? 255 : alphaAni;
        mTintPaint.setAlpha(alphaAni);

        if (mSrcBitmap == null) return;
        canvas.save();
        super.onDraw(canvas);
        if (gridSize < scaleEdgeSize) {
            drawBitmap(canvas);
        } else {
            // The border width grows with how far past the edge the zoom is: with max 90, edge 30
            // and grid 40, tmpEdge is 50 and alpha 50 / 90 * 0.8 + 0.2 ≈ 0.64, so a 4 px line is
            // drawn 3 px wide; the factor is capped at 1.
            float tmpEdge = scaleEdgeSize + (gridSize - scaleEdgeSize) * 2;
            float alpha = tmpEdge / (maxGridSize) * 0.8f + 0.2f;
            mBorderPaint.setStrokeWidth(Math.round(mMaxGridWidth * (Math.min(alpha, 1f))));
            drawRect(canvas);
        }
        canvas.restore();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (!mAllowTouch) return false;
        // Any event carrying a second pointer marks the gesture as move-and-zoom, which blocks
        // long-press painting and, in double-finger mode, makes onScroll roll back what was
        // painted.
        if (event.getPointerCount() > 1) {
            mTouchType = TYPE_MOVE_AND_ZOOM;
        }
        boolean gesture = mGesture.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                mTouchType = TYPE_MOVE_AND_ZOOM;
                break;
            // Lifting the finger hands all queued DrawingData to the listener for saving and wakes
            // the fill-state task.
            case MotionEvent.ACTION_UP:
                mTouchType = TYPE_NONE;
                if (mHistoryStack.savedQueue().size() > 0)
                    mListener.save(mHistoryStack.savedQueue(), mId);
                mColorFillProxy.proxyNotify();
                break;
        }
        if(isUpdateUI)
        {
            isUpdateUI = false;
            postInvalidateOnAnimation();       //异步调用invalidate，用于刷新页面

        }
        // A non-short-circuit OR, so the framework handler always runs as well.
        return gesture | super.onTouchEvent(event);
    }

    private void initData() {
        // minGridSize makes the whole image fit: a 1080x1920 view with a 54x96 image gives min(20,
        // 20) = 20 px per cell.
        minGridSize = Math.min((float) getHeight() / pixelHeight, (float) getWidth() / pixelWidth);
        maxGridSize = getContext().getResources().getDimensionPixelSize(R.dimen.max_grid_size);

        setGridSize(minGridSize);
        scaleEdgeSize = maxGridSize / 3.0f;
        // For images under 21 cells on both sides the starting size can already reach the switch
        // point; adding 8 leaves a range where the bitmap view is still used.
        if (pixelWidth < 21 && pixelHeight < 21 && scaleEdgeSize <= minGridSize + 0.1f)
            scaleEdgeSize += 8;
        // Centre the board; these starting offsets also serve as the pan limits and the target
        // when zooming back out.
        mOffsetX = (getWidth() - gridSize * pixelWidth) / 2;
        mOffsetY = (getHeight() - gridSize * pixelHeight) / 2;
        mInitialOffsetX = mOffsetX;
        mInitialOffsetY = mOffsetY;
        // The text and border colour is black whose alpha is the share of maxGridSize that one
        // cell takes, shifted into the top byte.
        int alpha = ((int) ((gridSize / maxGridSize) * 255)) << 24;
        mTextPaint.setColor(alpha);
        mBorderPaint.setColor(alpha);
    }

    public void onDestroy() {
        mCheckCompleteProxy.stop();
        mColorFillProxy.stop();
    }

    /**
     * 添加单点矩阵数据
     *
     * @param x    x 位置
     * @param y    y 位置
     */
    private void save(int x, int y) {
        // Here x is the row and y the column. Fills any colourable cell with its own correct
        // colour whatever colour is selected; used by the bomb, bucket and one-click finish.
        if (x < 0 || x >= pixelHeight || y < 0 || y >= pixelWidth) return;
        int oldColorIndex = ColourBitmapMatrix.getIndexFromMatrixLong(mData[x][y]);
        if (oldColorIndex < 1) return;
        utils.setPosition(x, y);
        int index = oldColorIndex - 1;
        // The history entry stores the previous cell value and user index before they are
        // overwritten, so popAll can restore them.
        mHistoryStack.push(y, x, mData[x][y], colorIndex[x][y]);
        // Flags and correct colour are set first; the stored colour then becomes the display
        // colour from mChangeColorPool on the following steps.
        utils.setIsUserColor(true).setIsTrue(true).setColor(mColorPool[index]);
        // A nearly transparent white replaces any hint mark for this cell on the tint overlay.
        mTintBitmap.setPixel(y, x, 0x01ffffff);
        colorIndex[x][y] = (short) (index + 1);
        utils.setColor(mChangeColorPool[index]);
        mUserColorBmp.setPixel(y, x, mChangeColorPool[index]);
        DrawingData data = new DrawingData();
        // DrawingData uses x for the column and y for the row, the reverse of this method's
        // parameters.
        data.x = y;
        data.y = x;
        data.index = index + 1;
        data.data = mData[x][y];
        mHistoryStack.savedQueue().offer(data);
    }

    /**
     * 启用道具模式
     */
    public void paintBombMode() {
        mPropsMode = PropsMode.BOMB;
    }

    /**
     * 启用道具模式
     */
    public void paintBucketMode() {
        mPropsMode = PropsMode.BUCKET;
    }

    /**
     * 切换回正常模式
     */
    public void paintNormalMode() {
        mPropsMode = PropsMode.NONE;
    }

    @Nullable
    public Disposable oneClickedFinish(CountDownView.CountDownViewEvent event) {
        // Returns null before loadBitmap, and also when no cell is left unfilled, since prepare
        // then starts nothing.
        if (mColorPool == null) return null;
        return OneClickFinishAnimation.start(new OneClickFinishAnimation(event));
    }

    public void recoveryMin(Runnable finish) {

        // Each frame shrinks the cells to 83.5% while that stays above the minimum, then snaps
        // exactly to minGridSize, reports the scale and runs finish. From 30 px with a minimum of
        // 10 this takes six shrink frames (30, 25.05, 20.9, …, 10.17) before the snap.
        mStateMachine.addState(new AnimationStateMachine.AnimationState() {
            @Override
            public boolean doFrame(long frameTimeNanos) {
                if ((gridSize * 0.835f) > minGridSize) {
                    setGridSizeScale(0.835f);
                    return true;
                } else {
                    setGridSizeScale(minGridSize / gridSize);
                    mListener.onScaleSize(minGridSize, gridSize, maxGridSize);
                    if (finish != null) finish.run();
                    return false;
                }
            }
        });
    }

    public int[] getColorPool() {
        return mColorPool;
    }

    public int[] getChangeColorPool() {
        return mChangeColorPool;
    }

    public void tintTool() {
        new TintToolAnimation().start();
    }

    /**
     * 根据颜色信息添加提示颜色的透明涂层
     *
     * @param colorIndex 【以 0 为开始值】
     */
    public void selectColorIndexTint(int colorIndex) {
        // The argument is 0-based and is turned into the 1-based stored index.
        if (colorIndex < 0 || colorIndex >= mColorPool.length) return;
        colorIndex += 1;
        int color = 0x30333333;
        // The overlay is rebuilt from scratch, so earlier hints and clear marks are dropped; only
        // cells of this index not yet flagged correct get the translucent gray.
        if (mTintBitmap != null) mTintBitmap.recycle();
        mTintBitmap = Bitmap.createBitmap(pixelWidth, pixelHeight, mSrcBitmap.getConfig());
        for (int x = 0; x < mData.length; ++x) {
            for (int y = 0; y < mData[x].length; ++y) {
                if ((ColourBitmapMatrix.getIndexFromMatrixLong(mData[x][y]) == colorIndex) &&
                        !ColourBitmapMatrix.getIsTrueFromMatrixLong(mData[x][y])) {
                    mTintBitmap.setPixel(y, x, color);
                }
            }
        }
        postInvalidateOnAnimation();
    }

    /**
     * Translating by the offsets and scaling by gridSize makes each bitmap pixel cover exactly one
     * cell. The gray layer fades with mAlphaCoefficient, user colours are opaque, and the tint
     * uses the alpha set in onDraw; the canvas translation is undone by onDraw's restore.
     */
    private void drawBitmap(Canvas canvas) {
        Matrix matrix = new Matrix();
        canvas.translate(mOffsetX, mOffsetY);
        matrix.setScale(gridSize, gridSize);
        mBmpPaint.setAlpha((int) (mAlphaCoefficient * 255));
        canvas.drawBitmap(mBackupGrayBitmap, matrix, mBmpPaint);
        mBmpPaint.setAlpha(255);
        canvas.drawBitmap(mUserColorBmp, matrix, mBmpPaint);
        canvas.drawBitmap(mTintBitmap, matrix, mTintPaint);
    }

    /**
     * 绘制矩形，当二维图片数组存在数据才会去绘制
     *
     * @param canvas 画布
     */
    private void drawRect(Canvas canvas) {
        // The buffers are sized once for every distinct cell edge, 2WH + W + H of them: W = 2, H =
        // 1 gives 2 top, 3 vertical and 2 bottom edges, 7 in total, with four floats per line.
        // Later frames only clear the drawn flags.
        if (mLines == null) {
            int points = (pixelWidth - 1) * pixelHeight + (pixelHeight - 1) * pixelWidth + ((pixelWidth + pixelHeight) * 2);
            mLines = new float[Math.max(points * 4, 4)];
            mIsDraw = new boolean[Math.max(points, 4)];
        } else
            Arrays.fill(mIsDraw, false);
        int lineIndex = 0;
        // 获取最左边到可视最右边偏移网格单位，包括部分缺失单位
        float offsetX = (-mOffsetX);
        // 获取最顶端到可视最底偏移网格单位，包括部分缺失单位
        float offsetY = (-(mOffsetY));

        // 计算可视网格初始点
        int startX = (int) (((offsetX / gridSize) - 1));
        int endWidth = (int) ((getWidth() - mOffsetX) / gridSize) + 1;

        int startY = (int) (((offsetY / gridSize) - 1));
        int endHeight = (int) ((getHeight() - mOffsetY) / gridSize) + 1;
        startY = Math.max(startY, 0);
        endHeight = Math.min(endHeight, pixelHeight);
        startX = Math.max(startX, 0);
        endWidth = Math.min(endWidth, pixelWidth);

        // First pass draws fills: cells with any of the top four bits of the low word set use
        // their stored colour, others are faded by mAlphaCoefficient or left out when it is
        // negative.
        for (int x = startY; x < endHeight; ++x)
            for (int y = startX; y < endWidth; ++y) {
                long array = mData[x][y];
                int color = (int) (array >>> 32);
                if (color == 0) continue;
                float left = mOffsetX + y * gridSize;
                float top = mOffsetY + x * gridSize;
                if (((int) array & 0xf0000000) != 0) {
                    mPaint.setColor(color);
                    canvas.drawRect(left, top, left + gridSize, top + gridSize, mPaint);
                } else {
                    if (mAlphaCoefficient >= 0.0f) {
                        mPaint.setColor((color & 0x00ffffff) | ((int) ((color >>> 24) * mAlphaCoefficient) << 24));
                        canvas.drawRect(left, top, left + gridSize, top + gridSize, mPaint);
                    }
                }
            }
        // Second pass handles cells that are still open, meaning a non-zero index and no status
        // bits under 0x0f000000. It draws the index symbol and collects the cell's four edges.
        for (int x = startY; x < endHeight; ++x) {
            for (int y = startX; y < endWidth; ++y) {
                long array = mData[x][y];
                // 0x00(用户颜色保存值只占8位)(颜色占24位)  -  0x00(status)(visual)(数组颜色索引保存值只占24位)
                int color = (int) (array >>> 32);
                if (color == 0) continue;
                int index = (int) (array);
                index &= 0xffffff;
                if (index == 0 || ((int) array & 0xf000000) != 0) continue;
                float left = mOffsetX + y * gridSize;
                float top = mOffsetY + x * gridSize;
                // The 24-bit index selects the symbol directly, so SYMBOLS must have an entry for
                // every palette index.
                String text = IndexSymbols.SYMBOLS[index];
                if (NEW_RENDERING_CASE) {
                    // 左边线
                    index = (pixelWidth * 2 + 1) * (x + 1) - pixelWidth + y - 1;
                    if (!mIsDraw[index]) {
                        mIsDraw[index] = true;
                        mLines[lineIndex++] = left;
                        mLines[lineIndex++] = top;

                        mLines[lineIndex++] = left;
                        mLines[lineIndex++] = top + gridSize;
                    }
                    // 顶部线
                    index = (pixelWidth * 2 + 1) * x + y;
                    if (!mIsDraw[index]) {
                        mIsDraw[index] = true;
                        mLines[lineIndex++] = left;
                        mLines[lineIndex++] = top;

                        mLines[lineIndex++] = left + gridSize;
                        mLines[lineIndex++] = top;
                    }
                    // 右边线
                    index = (pixelWidth * 2 + 1) * (x + 1) - pixelWidth + y;
                    if (!mIsDraw[index]) {
                        mIsDraw[index] = true;
                        mLines[lineIndex++] = left + gridSize;
                        mLines[lineIndex++] = top;

                        mLines[lineIndex++] = left + gridSize;
                        mLines[lineIndex++] = top + gridSize;
                    }
                    // 底部线
                    index = (pixelWidth * 2 + 1) * (x + 1) + y;
                    if (!mIsDraw[index]) {
                        mIsDraw[index] = true;
                        mLines[lineIndex++] = left;
                        mLines[lineIndex++] = top + gridSize;
                        mLines[lineIndex++] = left + gridSize;
                        mLines[lineIndex++] = top + gridSize;
                    }
                }
                mTextPaint.getTextBounds(text, 0, text.length(), textBounds);
                left += gridSize / 2.0f;
                // Moving down by half the text height from the cell middle puts the baseline so
                // the symbol sits vertically centred.
                top += (gridSize + textBounds.height()) / 2.0f;
                canvas.drawText(text, left, top, mTextPaint);
            }
        }
        // The tint and the grid lines are drawn after all fills and symbols so they stay on top;
        // setScale resets the reused matrix before the translate is added.
        if (NEW_RENDERING_CASE) {
            if (mTintBitmap != null) {
                mBitmapMatrix.setScale(gridSize, gridSize);
                mBitmapMatrix.postTranslate(mOffsetX, mOffsetY);
                canvas.drawBitmap(mTintBitmap, mBitmapMatrix, mTintPaint);
            }
            canvas.drawLines(mLines, 0, lineIndex, mBorderPaint);
        }
    }

    private void checkPhotoFinish() {
        mCheckCompleteProxy.proxyNotify();
        mColorFillProxy.proxyNotify();
    }

    /**
     * 平滑处理聚聚相连的点
     */
    private void saveLine(int x, int y) {
        // The first cell of a stroke is saved alone; later cells are joined to the previous one.
        // From (2,2) to (2,6) the length is 4 and one column per step is filled, giving (2,5),
        // (2,4) and (2,3), so a fast drag leaves no gaps. Passing false limits painting to cells
        // of the selected colour.
        if (mCurSavedDot[0] == Integer.MIN_VALUE) {
            save(x, y, false);
        } else {
            int length = (int) Math.round(Math.sqrt(Math.pow(mCurSavedDot[0] - x, 2) + Math.pow(mCurSavedDot[1] - y, 2)));

            float degreesX = (x - mCurSavedDot[0]) / (float) length;
            float degreesY = (y - mCurSavedDot[1]) / (float) length;
            int oldX = x;
            int oldY = y;
            save(x, y, false);
            for (int i = 1; i < length; ++i) {
                int stepX = Math.round(x - degreesX * i);
                int stepY = Math.round(y - degreesY * i);
                if (oldX != stepX || stepY != oldY) {
                    save(stepX, stepY, false);
                    oldX = stepX;
                    oldY = stepY;
                }
            }
        }
        // Ends by redrawing and waking both checking tasks, since this is the entry point for drag
        // painting.
        save(x, y, false);
        postInvalidateOnAnimation();
        checkPhotoFinish();
    }

    public DrawingBoardView setDoubleFingerMove(boolean doubleFingerMove) {
        isDoubleFingerMove = doubleFingerMove;
        // In double-finger mode the touch slop square is cut to one eighth, so a one-finger drag
        // is taken as a scroll, and starts painting, after a shorter move; turning the mode off
        // restores the saved slop.
        if (isDoubleFingerMove) mGesture.setTouchSlopSquare(mGesture.getTouchSlopSquareBackup() >> 3);
        else mGesture.recoveryTouchSlopSquare();
        return this;
    }

    public boolean isDoubleFingerMove() {
        return isDoubleFingerMove;
    }

    public void setOnDrawingBoardListener(OnDrawingBoardListener listener) {
        if (listener == null) return;
        mListener = listener;
    }

    /**
     * 触碰滑动的时候调用的方法
     *
     * @param x x 点
     * @param y y 点
     */
    private void save(int x, int y, boolean isEqualIndex) {
        // Main painting step, with x as the row and y as the column. With isEqualIndex false
        // (strokes) only cells whose index matches the selected colour are changed; taps pass true
        // and may put any colour on any colourable cell.
        if (x < 0 || x >= pixelHeight || y < 0 || y >= pixelWidth) return;
        int oldColorIndex = ColourBitmapMatrix.getIndexFromMatrixLong(mData[x][y]);
        if (oldColorIndex < 1) return;
        utils.setPosition(x, y);
        // A negative index from the listener means no colour is selected, which turns painting
        // into erasing.
        int colorIndex = mListener.colourToPixelReturnIndex(mColorPool);
        if (isEqualIndex ? false : (colorIndex + 1) != oldColorIndex) return;
        mHistoryStack.push(y, x, mData[x][y], this.colorIndex[x][y]);
        DrawingData data = new DrawingData();
        data.x = y;
        data.y = x;
        // Stores the user index for the cell; with no colour selected this writes 0.
        this.colorIndex[x][y] = (short) (data.index = colorIndex + 1);// 角标索引都应当 + 1 计算！
        // Erasing only acts on cells that hold a user colour: the gray pixel comes back as the
        // cell colour and the user bitmap pixel is cleared.
        if (colorIndex < 0) {
            if (ColourBitmapMatrix.getIsUserColorFromMatrixLong(mData[x][y])) {
                int color = mBackupGrayBitmap.getPixel(y, x);
                utils.setIsUserColor(false).setIsTrue(false).setColor(color);
                mUserColorBmp.setPixel(y, x, 0);
                data.data = mData[x][y];
                mHistoryStack.savedQueue().offer(data);
            }
        } else {
            // A matching colour marks the cell correct and stores the display colour; a wrong
            // colour keeps it incorrect and stores the colour with alpha 0x8f, so 0xFF112233
            // becomes 0x8F112233.
            if (data.index == oldColorIndex) {
                utils.setIsUserColor(true).setIsTrue(true).setColor(mColorPool[colorIndex]);
                mTintBitmap.setPixel(y, x, 0x01ffffff);
                data.data = mData[x][y];
                utils.setColor(mChangeColorPool[colorIndex]);
                mUserColorBmp.setPixel(y, x, mChangeColorPool[colorIndex]);
            } else {
                int targetColorTemp1 = 0x8f000000 | (0xffffff & mColorPool[colorIndex]);
                utils.setIsUserColor(true).setIsTrue(false).setColor(targetColorTemp1);
                data.data = mData[x][y];
                int targetColorTemp2 = 0x8f000000 | (0xffffff & mChangeColorPool[colorIndex]);
                utils.setColor(targetColorTemp2);
                mUserColorBmp.setPixel(y, x, targetColorTemp2);
            }
            data.data = mData[x][y];
            mHistoryStack.savedQueue().offer(data);
        }
    }

    /**
     * Here x is the column and y the row, the reverse of save. Every colourable cell within a
     * radius of about 8.5 cells is filled correctly: from (10,10) the cell (16,16) gives 36 + 36 =
     * 72 and is included, (18,13) gives 73 and is skipped. The prop is consumed even when no cell
     * changes.
     */
    private void paintBomb(int x, int y) {
        if (y >= pixelHeight || x >= pixelWidth || y < 0 || x < 0) return;
        if (!mListener.allowUesProps(OnDrawingBoardListener.Props.BOMB)) return;
        int offsetX = x - 8;
        offsetX = Math.max(offsetX, 0);
        int offsetY = y - 8;
        offsetY = Math.max(offsetY, 0);
        int endX = x + 8;
        endX = Math.min(endX, pixelWidth - 1);
        int endY = y + 8;
        endY = Math.min(endY, pixelHeight - 1);
        for (int i = offsetY; i <= endY; ++i) {
            for (int j = offsetX; j <= endX; ++j) {
                if (Math.pow(i - y, 2) + Math.pow(j - x, 2) > 72) continue;
                save(i, j);
            }
        }
        mColorFillProxy.proxyNotify();
        mListener.consumeProps(OnDrawingBoardListener.Props.BOMB);
        postInvalidateOnAnimation();
    }

    private void paintBucket(int x, int y) {
        // Here x is the row and y the column. A tap on a cell that cannot be painted returns
        // before the prop is used.
        if (x >= pixelHeight || y >= pixelWidth || x < 0 || y < 0) return;
        if (!mListener.allowUesProps(OnDrawingBoardListener.Props.BUCKET)) return;
        int index = ColourBitmapMatrix.getIndexFromMatrixLong(mData[x][y]) - 1;
        if (index < 0) return;
        save(x, y);
        // x y 点都是以 0 为起始值辅助运算读取的数据结构！
        int times = 1;
        // 内作盘查！到达次数到达时即终，或者自检即终
        int round = Math.max(Math.max(y, pixelWidth - y), Math.max(x, pixelHeight - x));
        for (int i = 1; i <= round; i++) {
            times = paintBucketLine(x, y, index, i, times);
            if (times >= MAX_BUCKET_COUNT) break;
        }
        mColorFillProxy.proxyNotify();
        mListener.consumeProps(OnDrawingBoardListener.Props.BUCKET);
        postInvalidateOnAnimation();
    }

    /**
     * Scans the four sides of the square ring at distance round around (x, y): the top and bottom
     * rows across the full width, then the left and right columns across the full height. Cells
     * off the board are skipped, and it returns the updated counter as soon as it reaches
     * MAX_BUCKET_COUNT.
     */
    private int paintBucketLine(int x, int y, int index, int round, int times) {
        int top = x - round, bottom = x + round;
        if (top < pixelHeight && top >= 0) {
            int startX = y - round;
            int endX = y + round;
            for (int i = startX; i <= endX; ++i) {
                if (i >= pixelWidth || i < 0) continue;
                if ((ColourBitmapMatrix.getIndexFromMatrixLong(mData[top][i])) - 1 != index) continue;
                times++;
                save(top, i);
                if (times >= MAX_BUCKET_COUNT) return times;
            }
        }
        if (bottom < pixelHeight && bottom >= 0) {
            int startX = y - round;
            int endX = y + round;
            for (int i = startX; i <= endX; ++i) {
                if (i >= pixelWidth || i < 0) continue;
                if (ColourBitmapMatrix.getIndexFromMatrixLong(mData[bottom][i]) - 1 != index) continue;
                times++;
                save(bottom, i);
                if (times >= MAX_BUCKET_COUNT) return times;
            }
        }
        int left = y - round, right = y + round;
        if (left < pixelWidth && left >= 0) {
            int startY = x - round;
            int endY = x + round;
            for (int i = startY; i <= endY; ++i) {
                if (i >= pixelHeight || i < 0) continue;
                if (ColourBitmapMatrix.getIndexFromMatrixLong(mData[i][left]) - 1 != index) continue;
                times++;
                save(i, left);
                if (times >= MAX_BUCKET_COUNT) return times;
            }
        }
        if (right < pixelWidth && right >= 0) {
            int startY = x - round;
            int endY = x + round;
            for (int i = startY; i <= endY; ++i) {
                if (i >= pixelHeight || i < 0) continue;
                if (ColourBitmapMatrix.getIndexFromMatrixLong(mData[i][right]) - 1 != index) continue;
                times++;
                save(i, right);
                if (times >= MAX_BUCKET_COUNT) return times;
            }
        }
        return times;
    }

    private PixelMatrixEditor utils;
    private Vibrator mVibrator;

    public void resetPaint() {
        mBmpPaint.setAntiAlias(false);
        mTintPaint.setAntiAlias(false);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 1 dp gives 3 px.
     */
    private int dip2px(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Symbols are drawn at half the cell size.
     */
    public void setGridSize(float gridSize) {
        this.gridSize = gridSize;
        mTextPaint.setTextSize(gridSize / 2);
    }

    /**
     * 设置网格大小
     *
     * @param scale 缩放比例
     */
    protected void setGridSizeScale(float scale) {
        // ratioX and ratioY count cells from the board origin to the focus point, and shifting the
        // offset by (old - new) × ratio keeps that point in place. With focus 500, offset 100,
        // grid 20 and scale 1.5, the offset becomes 100 - 10 × 20 = -100, and -100 + 20 × 30 is
        // again 500.
        float gridSizeBackup = gridSize;

        // 获得操作对象初始化中心点
        float ratioX = ((mCenterPoint[0] - mOffsetX) / gridSizeBackup);
        float ratioY = ((mCenterPoint[1] - mOffsetY) / gridSizeBackup);

        // 重设网格大小
        setGridSize(gridSizeBackup * scale);

        // Zooming out until the board no longer fills the view eases it back to centre. The first
        // step records the remaining zoom (grid - min) and the drift from the initial offsets;
        // each step moves the offsets back by the same share of that drift as of the zoom. Within
        // 0.4 px of the minimum it snaps to the initial layout.
        if (scale < 1 && (gridSize * pixelWidth < getWidth() || gridSize * pixelHeight < getHeight())) {
            if (!mIsZoomOutAndScroll) {
                // 初始化
                mZoomOutAndScrollDistance = gridSizeBackup - minGridSize;
                mIsZoomOutAndScroll = true;
                mZoomOutAndScrollDistanceX = (mOffsetX - mInitialOffsetX);
                mZoomOutAndScrollDistanceY = (mOffsetY - mInitialOffsetY);

            }

            if (gridSize - minGridSize < 0.4f) {
                mOffsetX = mInitialOffsetX;
                mOffsetY = mInitialOffsetY;
                gridSize = minGridSize;
            } else {
                float pixScroll = (gridSizeBackup - gridSize) / mZoomOutAndScrollDistance;

                mOffsetX -= pixScroll * mZoomOutAndScrollDistanceX;
                mOffsetY -= pixScroll * mZoomOutAndScrollDistanceY;
            }

        } else {
            mOffsetX += (gridSizeBackup - gridSize) * ratioX;
            mOffsetY += (gridSizeBackup - gridSize) * ratioY;
            mIsZoomOutAndScroll = false;
        }
        // Line and text alpha ramps from 47 at scaleEdgeSize to 255 at four fifths of the way to
        // maxGridSize; halfway gives 130 + 47 = 177.
        int gridAlpha = (int) (((gridSize - scaleEdgeSize) / (maxGridSize - scaleEdgeSize)) * 208 * 1.25f);
        gridAlpha = Math.min(255, gridAlpha + 47) << 24;
        mTextPaint.setColor(gridAlpha);
        mBorderPaint.setColor(gridAlpha);
    }

    /**
     * 对画板进行放大操作
     *
     * @param scale 放大倍数
     */
    public int zoom(float scale) {
        // Without an earlier pinch the focus defaults to the board centre. Steps that would pass a
        // limit are clamped to it, and a board already at the limit returns without calling the
        // listener.
        mCenterPoint[0] = mCenterPoint[0] == 0 ? (mOffsetX + pixelWidth * gridSize / 2) : mCenterPoint[0];
        mCenterPoint[1] = mCenterPoint[1] == 0 ? (mOffsetY + pixelHeight * gridSize / 2) : mCenterPoint[1];
        if (scale == 1.0f || scale == 0.0f) return ZOOM_EXCEPTION;
        int result = ZOOM_NORMAL;
        if (scale < 1) {
            if (minGridSize <= (scale * gridSize)) {
                // 按比例缩放
                setGridSizeScale(scale);
            } else if (minGridSize == gridSize) {
                return ZOOM_MIN;
            } else {
                // 按最小网格大小缩放
                setGridSizeScale(minGridSize / gridSize);
                result = ZOOM_MIN;
            }
        } else {
            if (maxGridSize >= (scale * gridSize)) {
                // 按比例缩放
                setGridSizeScale(scale);
            } else if (maxGridSize == gridSize) {
                return ZOOM_MAX;
            } else {
                // 按最大网格大小缩放
                setGridSizeScale(maxGridSize / gridSize);
                result = ZOOM_MAX;
            }
        }
        mListener.onScaleSize(minGridSize, gridSize, maxGridSize);
        return result;
    }

    /**
     * Maps gestures from NonInterferenceGesture onto the board: a down starts a stroke, taps and
     * long presses paint, scrolls pan or drag-paint, and pinches zoom around the finger focus.
     */
    private final class BoardGestureListener extends NonInterferenceGesture.SimpleListener {

        @Override
        public boolean onDown(MotionEvent e) {
            if (mTouchType == TYPE_LONG_PRESS) mTouchType = TYPE_CLICK;
            mCurSavedDot[0] = Integer.MIN_VALUE;
            mCurSavedDot[1] = Integer.MIN_VALUE;
            // Clearing the stack at the start of each gesture limits onScroll's rollback to cells
            // painted during this gesture.
            mHistoryStack.clearStack();
            return true;
        }

        @Override
        public void onTap(MotionEvent e) {
            singleClick(e);
            checkPhotoFinish();
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (mTouchType == TYPE_MOVE_AND_ZOOM) return;
            if (isDoubleFingerMove) return;
            mTouchType = TYPE_LONG_PRESS;
            mVibrator.vibrate(40);
            // Screen position becomes a cell by removing the offset and dividing by the cell size;
            // saveLine takes the row first.
            int targetX = (int) ((e.getX() - mOffsetX) / gridSize);
            int targetY = (int) ((e.getY() - mOffsetY) / gridSize);
            if (mCurSavedDot[0] != targetY || mCurSavedDot[1] != targetX) {
                saveLine(targetY, targetX);
                mCurSavedDot[0] = targetY;
                mCurSavedDot[1] = targetX;
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Once a second finger lands in double-finger mode, everything the first finger
            // painted in this gesture is rolled back and its queued saves are dropped.
            if (isDoubleFingerMove && mTouchType == TYPE_MOVE_AND_ZOOM) {
                mHistoryStack.popAll(mData, mUserColorBmp, mTintBitmap, mBackupGrayBitmap, colorIndex);
                mHistoryStack.savedQueue().clear();
            }

            // Drag painting needs the cells bigger than 1.1 times the minimum, plus a long press,
            // or double-finger mode with a single finger; otherwise the scroll pans.
            if (minGridSize * 1.1f < gridSize && (mTouchType == TYPE_LONG_PRESS
                    || (isDoubleFingerMove && mTouchType == TYPE_CLICK))) {
                int targetX = (int) ((e2.getX() - mOffsetX) / gridSize);
                int targetY = (int) ((e2.getY() - mOffsetY) / gridSize);
                if (mCurSavedDot[0] != targetY || mCurSavedDot[1] != targetX) {
                    saveLine(targetY, targetX);
                    mCurSavedDot[0] = (int) targetY;
                    mCurSavedDot[1] = (int) targetX;
                }
            } else {
                mTouchType = TYPE_MOVE;
                float offX = mOffsetX - distanceX;
                float offY = mOffsetY - distanceY;
                boolean movedX = false;
                boolean movedY = false;

                // 到达边界时不再移动
                if (!((mInitialOffsetX <= offX && distanceX < 0)
                        || (getWidth() - mInitialOffsetX >= gridSize * pixelWidth + offX && distanceX > 0))) {
                    mOffsetX = offX;
                    movedX = true;
                }
                if (!((mInitialOffsetY <= offY && distanceY < 0)
                        || (getHeight() - mInitialOffsetY >= gridSize * pixelHeight + offY && distanceY > 0))) {
                    mOffsetY = offY;
                    movedY = true;
                }
                if (!movedX && !movedY)
                    return false;

                isUpdateUI = true;
            }
            return true;
        }

        @Override
        public boolean onScale(float param, float x, float y) {
            // A pinch step that would leave [minGridSize, maxGridSize] is rejected whole, not
            // clamped.
            if ((gridSize * param) < minGridSize) return false;
            if ((gridSize * param) > maxGridSize) return false;
            mCenterPoint[0] = x;
            mCenterPoint[1] = y;
            // 按比例缩放
            setGridSizeScale(param);

            // 调用监听事件
            mListener.onScaleSize(minGridSize, gridSize, maxGridSize);
            isUpdateUI = true;
            return true;

        }
    }

    /**
     * Completion check run through mCheckCompleteProxy: the board counts as complete when every
     * cell with an index of at least 1 is flagged correct, and the result goes to
     * mListener.onComplete.
     */
    private final class CompleteCheckTask implements ThreadProxy.Task {

        boolean isComplete() {
            for (int i = 0; i < pixelHeight; ++i) {
                for (int j = 0; j < pixelWidth; ++j) {
                    long array = mData[i][j];
                    int index = ColourBitmapMatrix.getIndexFromMatrixLong(array);
                    if (index < 1) continue;
                    if (!ColourBitmapMatrix.getIsTrueFromMatrixLong(array)) return false;
                }
            }
            return true;
        }

        @Override
        public void run() {
            mListener.onComplete(isComplete());
        }
    }

    private void singleClick(MotionEvent e) {
        long time = System.currentTimeMillis();
        // Taps less than 50 ms apart count as one.
        if (Math.abs(time - mCurTime) < 50)
            return;
        mCurTime = time;
        if (mPropsMode == PropsMode.NONE) {
            int targetX = (int) ((e.getX() - mOffsetX) / gridSize);
            int targetY = (int) ((e.getY() - mOffsetY) / gridSize);
            if (mCurSavedDot[0] != targetY || mCurSavedDot[1] != targetX) {
                save(targetY, targetX, true);
                int cX = (int) (targetX * gridSize + mOffsetX);
                int cY = (int) (targetY * gridSize + mOffsetY);
                // On API 26 and lower only the tapped cell plus a 1 px margin is invalidated;
                // newer versions post a full redraw.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                    invalidate(cX - 1, cY - 1, cX + (int) gridSize + 1, cY + (int) gridSize + 1);
                } else {
                    postInvalidateOnAnimation();
                }
                mCurSavedDot[0] = targetY;
                mCurSavedDot[1] = targetX;
            }
        } else {
            switch (mPropsMode) {
                case PropsMode.BOMB:
                    // The bomb takes (column, row) and the bucket takes (row, column), matching
                    // their own parameter order.
                    paintBomb((int) ((e.getX() - mOffsetX) / gridSize), (int) ((e.getY() - mOffsetY) / gridSize));
                    break;
                case PropsMode.BUCKET:
                    paintBucket((int) ((e.getY() - mOffsetY) / gridSize), (int) ((e.getX() - mOffsetX) / gridSize));
                    break;
            }
        }
    }

    /**
     * Called on the main thread when the one-click finish ends, so the last filled cells are saved
     * and both checks rerun.
     */
    private void trySaveToFileAndNotify() {
        if (mHistoryStack.savedQueue().size() > 0) {
            mListener.save(mHistoryStack.savedQueue(), mId);
            mCheckCompleteProxy.proxyNotify();
            mColorFillProxy.proxyNotify();
        }
    }

    /**
     * Tint tool camera move: it finds the unfinished cell of the selected colour nearest the view
     * centre, zooms in frame by frame, then eases the offsets so that cell moves to the centre. It
     * runs as a state in mStateMachine and is only queued when a cell is found.
     */
    private final class TintToolAnimation implements AnimationStateMachine.AnimationState {
        private final int targetIndex;
        private final int centerCellX;
        private final int centerCellY;
        private final float maxDistance;
        private final AccelerateDecelerateInterpolator interpolator;
        private int cellX, cellY;
        private int phase = 0;
        private int frameCount = 0;
        private int lastStep = -1;
        private float startOffsetX;
        private float startOffsetY;
        private float deltaX;
        private float deltaY;

        {
            interpolator = new AccelerateDecelerateInterpolator();
            targetIndex = mListener.colourToPixelReturnIndex(mColorPool) + 1;
            maxDistance = maxGridSize * 0.75f;
            // mOffsetX / Y == border ( 0 , 0) 点的位置
            centerCellX = (int) ((getWidth() / 2f - mOffsetX) / gridSize);
            centerCellY = (int) ((getHeight() / 2f - mOffsetY) / gridSize);
        }

        /**
         * The move target puts the cell's top-left corner at the view centre. Frame count is the
         * larger-axis distance over 72 px per 60 Hz frame, clamped between 12 and 40 frames at 60
         * Hz: 500 px at 60 Hz gives 7, raised to 12; 3000 px at 120 Hz gives 21 of a maximum 80.
         */
        private void prepareMotion() {
            int screenCenterX = getWidth() >> 1;
            int screenCenterY = getHeight() >> 1;
            deltaX = screenCenterX - cellX * gridSize - mOffsetX;
            deltaY = screenCenterY - cellY * gridSize - mOffsetY;
            float refreshRate = getDisplay().getRefreshRate() / 60f;
            int maxFrames = (int) (refreshRate * 40.0f);
            float distance = Math.abs(deltaX) > Math.abs(deltaY) ? deltaX : deltaY;
            int frames = (int) (distance / (72f * refreshRate) + 0.6f);
            frames = Math.abs(frames);
            frameCount = frames < 12 ? 12 : frames > maxFrames ? maxFrames : frames;
            startOffsetX = mOffsetX;
            startOffsetY = mOffsetY;
        }

        /**
         * Here x is the column and y the row. A match needs the stored index to equal the selected
         * colour and the status bits under 0x0f000000 to be clear; the first match queues the
         * animation.
         */
        private boolean checkCell(int x, int y) {
            int cell = (int) mData[y][x];
            if ((cell & 0x00ffffff) != targetIndex) return false;
            if ((cell & 0x0f000000) != 0) return false;
            enqueueCell(x, y);
            return true;
        }

        /**
         * Checks the square ring of the given radius around the centre cell, the left column,
         * right column, top row and bottom row in turn; a side clamped to the board edge is
         * skipped because it is not on the ring.
         */
        private boolean searchRing(int radius) {
            int minX = centerCellX - radius;
            int maxX = centerCellX + radius;
            int minY = centerCellY - radius;
            int maxY = centerCellY + radius;

            boolean minXClamped = minX < 0;
            if (minXClamped) minX = 0;
            boolean minYClamped = minY < 0;
            if (minYClamped) minY = 0;
            boolean maxXClamped = maxX >= pixelWidth;
            if (maxXClamped) maxX = pixelWidth - 1;
            boolean maxYClamped = maxY >= pixelHeight;
            if (maxYClamped) maxY = pixelHeight - 1;

            if (!minXClamped) {
                for (int y = minY; y <= maxY; ++y) {
                    if (checkCell(minX, y)) return true;
                }
            }
            if (!maxXClamped) {
                for (int y = minY; y <= maxY; ++y) {
                    if (checkCell(maxX, y)) return true;
                }
            }
            if (!minYClamped) {
                for (int x = minX; x <= maxX; ++x) {
                    if (checkCell(x, minY)) return true;
                }
            }
            if (!maxYClamped) {
                for (int x = minX; x <= maxX; ++x) {
                    if (checkCell(x, maxY)) return true;
                }
            }
            return false;
        }

        /**
         * Returns false once all frames are used or when neither axis may move, which ends the
         * state. The edge limits match panning in onScroll with the sign of the move reversed.
         */
        private boolean stepFrame() {
            lastStep += 1;
            if (frameCount <= lastStep) return false;
            float progress = interpolator.getInterpolation(lastStep / (float) frameCount);
            float newX = startOffsetX + deltaX * progress;
            float newY = startOffsetY + deltaY * progress;
            boolean moved = false;
            int viewWidth = getWidth();
            int viewHeight = getHeight();

            if (!((mInitialOffsetX <= newX && deltaX > 0) || (viewWidth - mInitialOffsetX >= gridSize * pixelWidth + newX && deltaX < 0))) {
                moved = true;
                mOffsetX = newX;
            }

            if (!((mInitialOffsetY <= newY && deltaY > 0) || (viewHeight - mInitialOffsetY >= gridSize * pixelHeight + newY && deltaY < 0))) {
                moved = true;
                mOffsetY = newY;
            }
            return moved;
        }

        private void enqueueCell(int x, int y) {
            cellX = x;
            cellY = y;
            mStateMachine.addState(this);
        }

        /**
         * Phase 0 zooms in by 1.1 per frame while 1.2 × gridSize stays within three quarters of
         * maxGridSize; phase 1 fixes the move and takes its first step; phase 2 steps until
         * stepFrame returns false.
         */
        @Override
        public boolean doFrame(long now) {
            switch (phase) {
                case 0:
                    if (gridSize * 1.2f <= maxDistance) {
                        zoom(1.1f);
                        return true;
                    }
                    phase += 1;
                    // fall through
                case 1:
                    phase += 1;
                    prepareMotion();
                    return stepFrame();
                case 2:
                    return stepFrame();
                default:
                    return false;
            }
        }

        final void start() {
            try {
                // A centre outside the board throws from the array access, and the catch then
                // simply ends the search without animating.
                if (this.checkCell(centerCellX, centerCellY)) return;
                int spare = Math.max(centerCellX, pixelWidth - centerCellX);
                int max = Math.max(Math.max(centerCellY, pixelHeight - centerCellY), spare);
                for (int i = 1; i <= max; ++i) {
                    if (searchRing(i)) break;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * One-click finish: prepare groups every cell not yet correct by colour. As a state it zooms
     * out to the minimum, then subscribes itself on a new thread, which fills the cells one by one
     * on the main thread with a 40 ms pause. dispose cancels at any point.
     */
    private final class OneClickFinishAnimation implements Disposable, AnimationStateMachine.AnimationState, ObservableOnSubscribe<Float> {
        private final List<LinkedList<PendingCell>> queues;
        private final CountDownView.CountDownViewEvent event;
        private int queueIndex = 0;
        private int itemIndex = -1;
        private boolean cancelled = false;
        private Disposable subscription;

        OneClickFinishAnimation(CountDownView.CountDownViewEvent event) {
            this.queues = new ArrayList<>(mColorPool.length);
            this.event = event;
        }

        @Nullable
        private Disposable prepare() {
            for (int i = 0; i < mColorPool.length; ++i) {
                LinkedList<PendingCell> group = new LinkedList<>();
                queues.add(group);
            }
            for (int x = 0; x < pixelHeight; ++x) {
                for (int y = 0; y < pixelWidth; ++y) {
                    long cell = mData[x][y];
                    // Cells already flagged correct are left out; cells whose index is outside the
                    // palette are skipped.
                    if (ColourBitmapMatrix.getIsTrueFromMatrixLong(cell)) continue;
                    int colorIndex = ColourBitmapMatrix.getIndexFromMatrixLong(cell) - 1;
                    if (colorIndex < 0 || colorIndex >= queues.size()) continue;
                    LinkedList<PendingCell> group = queues.get(colorIndex);
                    group.add(new PendingCell(y, x, colorIndex));
                }
            }
            boolean empty = true;
            for (List<PendingCell> group : queues) {
                if (!group.isEmpty()) {
                    empty = false;
                    break;
                }
            }
            if (empty) return null;
            mStateMachine.addState(this);
            return this;
        }


        private void notifyFinished() {
            AndroidScheduler.postMainThread(DrawingBoardView.this::trySaveToFileAndNotify);
            DrawingBoardView.this.postInvalidateOnAnimation();
        }

        @Override
        public void dispose() {
            cancelled = true;
            if (subscription == null) return;
            subscription.dispose();
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }

        @Override
        public boolean doFrame(long frameTimeNanos) {
            // Shrinks to 90% per frame, snaps to the minimum, then starts the background fill
            // unless disposed during the zoom.
            if ((gridSize * 0.9f) > minGridSize) {
                DrawingBoardView.this.setGridSizeScale(0.9f);
                return true;
            } else {
                DrawingBoardView.this.setGridSizeScale(minGridSize / gridSize);
                mListener.onScaleSize(minGridSize, gridSize, maxGridSize);
                if (!cancelled)
                    subscription = Observable.create(this).subscribeOn(Schedulers.newThread()).subscribe();
                return false;
            }
        }

        @Override
        public void subscribe(ObservableEmitter<Float> emitter) {
            // Disposing the Rx subscription sets the same cancelled flag that dispose() sets, and
            // the loop checks it before and after each pause.
            emitter.setCancellable(this::markCancelled);
            LinkedList<PendingCell> group = queues.get(queueIndex);
            do {
                // Moves to the next colour group once the current one is used up, and wakes the
                // fill-state task after each non-empty group so that colour can be reported done.
                while (group != null && itemIndex + 1 >= group.size()) {
                    queueIndex += 1;
                    itemIndex = -1;
                    if (queues.size() > queueIndex) {
                        if (group.size() > 0) {
                            mColorFillProxy.proxyNotify();
                        }
                        group = queues.get(queueIndex);
                    } else group = null;
                }
                // A normal finish saves the queued cells, redraws and calls event.onUp on the main
                // thread; cancelled runs save and redraw but skip onUp.
                if (group == null) {
                    emitter.onComplete();
                    notifyFinished();
                    AndroidScheduler.postMainThread(event::onUp);
                    return;
                }
                PendingCell cell = group.get(++itemIndex);
                // save touches mData and the bitmaps, so it is posted to the main thread rather
                // than called from this worker thread.
                AndroidScheduler.postMainThread(() -> save(cell.y, cell.x));
                emitter.onNext(0f);
                postInvalidateOnAnimation();
                if (cancelled) {
                    emitter.onComplete();
                    notifyFinished();
                    return;
                }
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                }
                if (cancelled) {
                    emitter.onComplete();
                    notifyFinished();
                    return;
                }
            } while (true);
        }

        static Disposable start(OneClickFinishAnimation op) {
            return op.prepare();
        }

        private void markCancelled() throws Throwable {
            cancelled = true;
        }
    }

    /**
     * Source-only marker for int fields and parameters holding the props mode; the annotation
     * leaves no trace at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
    public @interface PropsMode {
        int NONE = 0;
        int BOMB = 2;
        int BUCKET = 1;
    }

    /**
     * Fill-state check run through mColorFillProxy: it reports per colour whether any cell of that
     * colour is still open, through mListener.checkColorFillComplete.
     */
    private class ColorFillTask implements ThreadProxy.Task {

        /**
         * True only when no entry is true, meaning every colour was found to have at least one
         * open cell.
         */
        boolean isAllFilled(boolean[] isEmpty) {
            for (boolean item : isEmpty) {
                if (item) return false;
            }
            return true;
        }

        @Override
        public void run() {
            if (mColorPool == null) return;
            int colorSize = mColorPool.length;
            // 认定颜色已填充完毕
            boolean[] isEmpty = new boolean[colorSize];
            Arrays.fill(isEmpty, true);
            for (int i = 0; i < pixelHeight; ++i) {
                for (int j = 0; j < pixelWidth; ++j) {
                    long array = mData[i][j];
                    // 状态位不为 0 的格子跳过
                    if ((array & 0xf000000) != 0) continue;
                    int index = ColourBitmapMatrix.getIndexFromMatrixLong(array) - 1;
                    if (index <= -1 || index >= colorSize) continue;
                    // 未被填充则去消认定
                    isEmpty[index] = false;
                    // Once every colour has an open cell the result cannot change, so the scan
                    // reports the all-false array and stops early.
                    if (isAllFilled(isEmpty)) {
                        // 所有颜色均存在未填充的格子，无需继续遍历
                        mListener.checkColorFillComplete(isEmpty);
                        return;
                    }
                }
            }
            mListener.checkColorFillComplete(isEmpty);
        }
    }

}
