/*
 * Loads a local file path into an ImageView using the base class's decode-and-post path. The
 * constructor tags the view with its path right away, so a later bindTag sees no change and does
 * not clear the current image.
 */
package com.ixtafen.img_loader.runnable

import android.widget.ImageView

import com.ixtafen.img_loader.ImageLoader
import com.ixtafen.img_loader.thread.Priority

class LocalImgRunnable(private val path:String, imgView: ImageView):BaseLoadImgRunnable(imgView){
    init {
        imgView.setTag( ImageLoader.TAG_KEY_URI,path)
    }

    override fun getName() = "LocalImgRunnable"+BaseLoadImgRunnable.Number.getAndIncrement()

    override fun getPriority() = Priority.RUN_NOW

    override fun getPath() = path

    override fun isNetImg() = false

    override fun onStartLoad() {
        loadBitmap(getPath())
    }

}
