/*
 * Drawing-board listener that writes a user's drawing history to a configuration file and reads it
 * back. The constructor makes sure the config folder exists and opens a writer on the given path.
 * Both save overloads write queued or listed history through that writer, loadUserData rebuilds
 * the colour state from the same path, and onDestroy closes the writer. colourToPixelReturnIndex
 * reports the index stored with setIndex, whatever centers it is given.
 */
package com.cyroren.colour.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.cyroren.colour.data.DataUtils;
import com.cyroren.colour.data.DrawingData;
import com.cyroren.colour.drawboard.OnDrawingBoardListener;
import com.cyroren.colour.utils.ColourBitmapMatrix;
import com.cyroren.colour.utils.DrawingDataUtilsV2;
import com.cyroren.colour.utils.PathUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Queue;

/**
 * 画板 操作回调
 */
public abstract class DrawingBoardAction implements OnDrawingBoardListener {

    private DataUtils.WriteDrawingData mWriteDrawingData;
    private String mConfPath;
    private int mIndex;

    /**
     * On IOException the error is only logged and mWriteDrawingData stays null until save or
     * resetPath creates it again. onDestroy checks for that case.
     */
    public DrawingBoardAction(Context context, String imagePath, String confPath) {
        try {
            File f = new File(PathUtils.getConfigFolder());
            // A failed mkdirs is only logged, and construction goes on to open the writer anyway.
            if (!f.exists() && !f.mkdirs()) {
                Log.w("DrawingBoardAction", "mkdir failed.");
            }
            mConfPath = confPath;
            mWriteDrawingData = new DataUtils.WriteDrawingData(confPath);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("", "Action->文件读取失败");
        }
        mIndex = 0;
    }

    public void onDestroy() {
        if (mWriteDrawingData == null) return;
        mWriteDrawingData.close();
    }

    /**
     * The writer, created again here when the constructor could not create it.
     */
    private DataUtils.WriteDrawingData writer() throws IOException {
        if (mWriteDrawingData == null) mWriteDrawingData = new DataUtils.WriteDrawingData(mConfPath);
        return mWriteDrawingData;
    }

    public void resetPath() {
        try {
            // This goes through writer(), so a writer that is missing since construction is opened
            // first; an IOException is logged and swallowed.
            writer().resetPath(mConfPath);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("", "Action->文件读取失败");
        }
    }

    @Override
    public void save(Queue<DrawingData> historyData, String mImagePath) {
        try {
            // Both save overloads share the writer and this error handling: an IOException is
            // logged and the write is not retried.
            writer().write(historyData);
        } catch (IOException e) {
            Log.d("", "写入用户操作数据错误");
            e.printStackTrace();
        }
    }

    @Override
    public void save(List<DrawingData> historyData, String mImagePath) {
        try {
            writer().write(historyData);
        } catch (IOException e) {
            Log.d("", "写入用户操作数据错误");
            e.printStackTrace();
        }
    }

    @Override
    public int colourToPixelReturnIndex(int[] centers) {
        // The centers are not consulted; the result is whatever setIndex last stored, 0 by
        // default.
        return getIndex();
    }

    @Override
    public void loadUserData(long[][] saturationColor, Bitmap bitmap, String mImagePath,
                             ColourBitmapMatrix matrixHelper, short[][] countMap) {
        // Passes the configuration path given at construction, together with the caller's arrays,
        // bitmap and matrix helper.
        DrawingDataUtilsV2.loadUserDataWithUpdateCommit(saturationColor,
                mConfPath, bitmap, matrixHelper, countMap);
    }

    public DrawingBoardAction setIndex(int index) {
        // Returns this so the call can be chained after construction.
        this.mIndex = index;
        return this;
    }

    public int getIndex() {
        return mIndex;
    }
}
