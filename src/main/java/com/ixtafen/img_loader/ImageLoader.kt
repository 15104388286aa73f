/*
 * Keeps a memory bitmap cache keyed by each path's MD5 hex, a map of pending load tasks per path,
 * and a main-thread Handler. bindBitmap tags the view with its path, serves a cached bitmap at
 * once if there is one, and otherwise queues the runnable on ThreadPoolHelper's network or local
 * pool. A worker thread decodes the file through loadBitmap, which also caches the result. It then
 * hands the bitmap back to the main thread through post. putCache and removeCache let callers edit
 * the same cache directly.
 */
package com.ixtafen.img_loader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper

import com.ixtafen.glibrary.common.R
import com.ixtafen.img_loader.runnable.BaseLoadImgRunnable
import com.ixtafen.img_loader.thread.ThreadPoolHelper

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.HashMap

object ImageLoader{


    @JvmStatic
    val TAG_KEY_URI = R.id.imageloader_uri
    @JvmStatic
    val taskMap: HashMap<String, BaseLoadImgRunnable> = object : HashMap<String, BaseLoadImgRunnable>() {
        @Synchronized
        override fun get(key: String): BaseLoadImgRunnable? = super.get(key)
        @Synchronized
        override fun put(key: String, value: BaseLoadImgRunnable): BaseLoadImgRunnable? = super.put(key, value)
        @Synchronized
        override fun remove(key: String): BaseLoadImgRunnable? = super.remove(key)
    }
    @JvmStatic
    val handler = Handler(Looper.getMainLooper())
    /**
     * Each byte is masked to 0..255 and padded to two hex digits, so 0x0a becomes "0a" and a
     * 16-byte MD5 digest becomes 32 characters.
     */
    private val byte2HexString = fun(bs: ByteArray):String{
        val sb = StringBuilder()
        bs.forEach {
            val hex = Integer.toHexString(0xff and it.toInt())
            if (hex.length == 1) {
                sb.append(0)
            }
            sb.append(hex)
        }

        return sb.toString()
    }

    private fun hashKeyFromUrl(url: String): String {
        val cacheKey: String
        try {
            val mDigest = MessageDigest.getInstance("MD5")
            mDigest.update(url.toByteArray())
            cacheKey = byte2HexString(mDigest.digest())
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            // If MD5 is unavailable, the key falls back to the decimal String.hashCode of the
            // path.
            cacheKey = url.hashCode().toString()
        }

        return cacheKey
    }

    private fun addBitmapToMemoryCache(key: String, bitmap: Bitmap) {
        // An existing entry is kept here, unlike putCache, which overwrites it.
        if (getBitmapFromMemCache(key) == null) {
            BitmapLruCache[key] = bitmap
        }
    }

    @JvmStatic
    fun checkMemCache(runnable: BaseLoadImgRunnable):Boolean{
        // A cache hit binds synchronously on the caller's thread and queues no task.
        val bitmap = getCacheBitmap(runnable.getPath()) ?: return false
        runnable.bindBitmap(bitmap)
        return true
    }

    @JvmStatic
    fun getCacheBitmap(url: String?):Bitmap?{
        if (url == null) {
            return null
        }
        return getBitmapFromMemCache(hashKeyFromUrl(url))
    }

    @JvmStatic
    fun bindBitmap(runnable: BaseLoadImgRunnable, checkMemCache:Boolean = true){
        runnable.bindTag()
        val view = runnable.bindView
        // Passing false for checkMemCache forces a reload even when the path is cached.
        if (checkMemCache && checkMemCache(runnable)){
            return
        }
        // If a task for this path is already in flight for the same view, nothing new is queued.
        // If it is for another view, that task is flagged cancel so its run skips loading, and
        // this runnable takes its place in the map.
        taskMap[runnable.getPath()]?.let {
            if (it.bindView == view){
                return
            }
            it.cancel = true
        }


        taskMap[runnable.getPath()] = runnable
        if (runnable.isNetImg()){
            ThreadPoolHelper.executeNetTask(runnable, runnable.getName(), runnable.getPriority())
        }else{
            ThreadPoolHelper.executeTask(runnable, runnable.getName(), runnable.getPriority())
        }
    }

    @JvmStatic
    fun post(runnable: Runnable){
        handler.post(runnable)
    }


    @JvmStatic
    fun loadBitmap(url:String):Bitmap?{
        // decodeFile returns null when the file is missing or undecodable, and nothing is cached
        // in that case.
        val bitmap = BitmapFactory.decodeFile(url)
        if (bitmap != null) {
            addBitmapToMemoryCache(hashKeyFromUrl(url), bitmap)
        }
        return bitmap
    }

    @JvmStatic
    fun putCache(url: String, bitmap: Bitmap){
        BitmapLruCache[hashKeyFromUrl(url)] = bitmap
    }

    @JvmStatic
    fun removeCache(url:String){
        BitmapLruCache.remove(hashKeyFromUrl(url))
    }

    private fun getBitmapFromMemCache(key: String): Bitmap? {
        return BitmapLruCache.getBitmap(key)
    }
}
