/*
 * Inserts a media-store row for a new image, then writes the compressed bitmap into it. The row is
 * removed again if the write fails.
 */
package com.ixtafen.sharedx

import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

/**
 * Saves a bitmap to the shared pictures, in the album named by name.
 */
object MediaStoreImages {

    /**
     * Returns the new image's uri, or null when the store refused it.
     */
    @JvmStatic
    fun insertImage(resolver: ContentResolver, bitmap: Bitmap, mimeType: String, name: String): Uri? {
        val values = ContentValues().apply {
            // The display name is the current time in milliseconds, so name only chooses the album
            // folder.
            put(MediaStore.Images.Media.DISPLAY_NAME, "${System.currentTimeMillis()}")
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            // RELATIVE_PATH is set only from Android 10 (Q), so older versions do not apply the
            // album name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/$name")
            }
        }
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        // Any MIME type other than image/png is written as JPEG at quality 100.
        val format = if (mimeType == "image/png") Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        // A null output stream counts as a failed write.
        val written = resolver.openOutputStream(uri)?.use { bitmap.compress(format, 100, it) } ?: false
        if (!written) {
            resolver.delete(uri, null, null)
            return null
        }
        return uri
    }
}
