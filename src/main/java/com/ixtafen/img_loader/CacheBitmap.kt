/*
 * Wraps a Bitmap and reports its memory size in whole kilobytes, truncated by integer division, so
 * anything under 1024 bytes reports 0.
 */
package com.ixtafen.img_loader

import android.graphics.Bitmap

open class CacheBitmap(val bitmap: Bitmap) {

    /**
     * size 为 kb
     */
    open fun size(): Int {
        return sizeOfBitmap(bitmap)
    }

    companion object{

        fun sizeOfBitmap(bitmap: Bitmap): Int {
            // A recycled bitmap is sized from row bytes times height.
            return if (bitmap.isRecycled) {
                bitmap.rowBytes * bitmap.height / 1024
            } else {
                bitmap.allocationByteCount / 1024
            }
        }

    }

}
