/*
 * Base task that ties one view to one path through a view tag. Views can be rebound to other
 * paths, so every bind and every run first checks that the tag still equals this task's path, and
 * stale results are dropped. run executes on a worker thread and calls the subclass's onStartLoad.
 * The subclass delivers its result with postBitmap or postDrawable, which rebind on the main
 * thread. Afterwards run removes this path from ImageLoader.taskMap.
 */
package com.ixtafen.img_loader.runnable

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView

import com.ixtafen.img_loader.ImageLoader
import com.ixtafen.img_loader.thread.Priority

import java.util.concurrent.atomic.AtomicInteger

abstract class BaseLoadImgRunnable(val bindView: View):Runnable {

    var cancel = false

    fun bindBitmap(bitmap: Bitmap){
        if (checkTag()) {
            onBindBitmap(bitmap)
        }
    }

    fun bindDrawable(resId: Int){
        if (checkTag()) {
            onBindDrawable(resId)
        }
    }

    fun bindTag(){
        val path = getPath()
        val old = bindView.getTag(ImageLoader.TAG_KEY_URI)
        // When the view moves to a new path, its old image is cleared first so it doesn't show
        // while the new one loads.
        if (old != path){
            onRemoveCache()
            bindView.setTag(ImageLoader.TAG_KEY_URI, path)
        }
    }

    protected fun loadBitmap(path: String = getPath()): Boolean {
        val bitmap = ImageLoader.loadBitmap(path)
        if (bitmap != null) {
            postBitmap(bitmap)
            return true
        }
        return false
    }


    open fun checkTag():Boolean{
        return bindView.getTag(ImageLoader.TAG_KEY_URI) == getPath()
    }

    protected fun postBitmap(bitmap: Bitmap) {
        ImageLoader.post(Runnable {
            bindBitmap(bitmap)
        })
    }

    protected fun postDrawable(resId: Int) {
        // Like postBitmap, bindDrawable rechecks the tag on the main thread.
        ImageLoader.post(Runnable {
            bindDrawable(resId)
        })
    }

    open fun getName():String{
        // Number is shared by every instance, so names run ImgRunnable1, ImgRunnable2, and so on.
        return "ImgRunnable"+Number.getAndIncrement()
    }

    abstract fun getPath():String

    open fun isNetImg() = false

    open fun onRemoveCache(){
        if (bindView is ImageView){
            bindView.setImageDrawable(null)
        }
    }

    open fun getPriority() = Priority.RUN_NOW

    open fun onBindBitmap(bitmap: Bitmap) {
        if (bindView is ImageView) {
            bindView.setImageBitmap(bitmap)
        }
    }

    open fun onBindDrawable(resId: Int){
        if (bindView is ImageView){
            bindView.setImageResource(resId)
        }
    }

    abstract fun onStartLoad()

    override fun run() {
        if (!cancel && checkTag()){
            onStartLoad()
        }
        // This removal happens whether or not loading was skipped.
        ImageLoader.taskMap.remove(getPath())
    }

    companion object{
        val Number = AtomicInteger(1)
    }
}
