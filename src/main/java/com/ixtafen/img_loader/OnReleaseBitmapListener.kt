package com.ixtafen.img_loader

/**
 * Notified when a cached bitmap is released, either evicted or replaced under the same url.
 */
interface OnReleaseBitmapListener {
    /**
     * @param recycled 表示是否是被移除出缓存队列
     * @param url 被回收的bitmap所对应的原文件路径
     * @param oldBitmap 被回收的Bitmap
     * @param newBitmap 如果不是{@code recycled}，则{@code newBitmap != null},否则{@code newBitmap == null}
     */
    fun onReleaseBitmap(recycled: Boolean, url: String, oldBitmap: CacheBitmap?, newBitmap: CacheBitmap?)
}
