/*
 * Inserts a media-store row for a video, then streams the file's bytes into it. The row is deleted
 * when no stream opens or when the copy throws.
 */
package com.ixtafen.sharedx

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/**
 * Copies a video file into the shared movies.
 */
object MediaStoreVideos {

    /**
     * Returns the new video's uri, or null when the store refused it.
     */
    @JvmStatic
    fun insertVideo(resolver: ContentResolver, path: String, mimeType: String, title: String, description: String): Uri? {
        val file = File(path)
        val values = ContentValues().apply {
            // The display name is the source file's own name, for example clip.mp4 for a path
            // ending in /clip.mp4.
            put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
            put(MediaStore.Video.Media.TITLE, title)
            put(MediaStore.Video.Media.DESCRIPTION, description)
            put(MediaStore.Video.Media.MIME_TYPE, mimeType)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android 10 the video goes into the Movies folder; older versions set no
                // path.
                put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
            }
        }
        val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        val out = resolver.openOutputStream(uri)
        if (out == null) {
            resolver.delete(uri, null, null)
            return null
        }
        try {
            out.use { output -> file.inputStream().use { it.copyTo(output) } }
        } catch (e: Exception) {
            resolver.delete(uri, null, null)
            // After the half-written row is removed, the exception is rethrown, so the caller
            // still sees the failure.
            throw e
        }
        return uri
    }
}
