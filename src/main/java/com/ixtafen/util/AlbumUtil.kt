/*
 * Saves a file or a Bitmap into the shared media collection. saveToAlbum picks the route by API
 * level: below 29 it writes under the external storage root and broadcasts a media scan; otherwise
 * it calls insertMedia, which inserts a pending MediaStore row built by putImageContentValues,
 * streams the data into it, then clears the pending flag or deletes the row on error. Each route
 * returns the new item's Uri, and insertMedia returns null when the insert or the copy fails.
 */
package com.ixtafen.util

import android.annotation.TargetApi
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import kotlin.jvm.JvmStatic

object AlbumUtil {

    /**
     * These two MIME strings choose the collection and the folder; any other value is stored in
     * the image collection under DCIM.
     */
    const val MIME_PNG = "image/png"
    const val MIME_MP4 = "video/mp4"

    /**
     * 向系统相册插入文件
     */
    @JvmStatic
    @TargetApi(Build.VERSION_CODES.Q)
    fun insertMedia(resolver: ContentResolver, sourceFilePath: String, dir: String, name: String, mimeType: String): Uri? {
        val values = putImageContentValues(dir, name, mimeType)
        // IS_PENDING 1 keeps the new item hidden from other apps until the data is written; it is
        // set back to 0 after the copy.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1)
        return resolver.insert(when(mimeType) {
            MIME_PNG -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            MIME_MP4 -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }, values)?.let { uri ->
            var outputStream: OutputStream? = null
            var inputStream: FileInputStream? = null
            try {
                outputStream = resolver.openOutputStream(uri) ?: return null
                inputStream = FileInputStream(sourceFilePath)
                val bytes = ByteArray(1024)
                var len: Int
                // Copies in 1024-byte chunks; read returns -1 at end of file, and each chunk is
                // flushed as soon as it is written.
                while (inputStream.read(bytes).also { len = it } != -1) {
                    outputStream.write(bytes, 0, len)
                    outputStream.flush()
                }
                // The values are cleared so the update changes only IS_PENDING, which publishes
                // the finished item.
                values.clear()
                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                resolver.update(uri, values, null, null)
            } catch (e: Exception) {
                // Any failure during the copy, such as a missing source file, deletes the inserted
                // row and returns null.
                resolver.delete(uri, null, null)
                return null
            } finally {
                // Each stream is closed in its own try so a failing close of one does not skip the
                // other; close errors are ignored.
                try {
                    outputStream?.close()
                } catch (e: IOException) {
                }
                try {
                    inputStream?.close()
                } catch (e: IOException) {
                }
            }
            return uri
        }
        return null
    }

    /**
     * 向系统相册插入图片
     */
    @JvmStatic
    @TargetApi(Build.VERSION_CODES.Q)
    fun insertMedia(resolver: ContentResolver, source: Bitmap, dir: String, name: String, mimeType: String): Uri? {
        val values = putImageContentValues(dir, name, mimeType)
        values.put(MediaStore.MediaColumns.IS_PENDING, 1)
        return resolver.insert(when (mimeType) {
            MIME_PNG -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            MIME_MP4 -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }, values)?.let { uri ->
            var outputStream: OutputStream? = null
            try {
                outputStream = resolver.openOutputStream(uri)
                // The bitmap is always encoded as PNG at quality 100 whatever mimeType says; a
                // null stream throws here and takes the delete path.
                source.compress(Bitmap.CompressFormat.PNG, 100, outputStream!!)
                values.clear()
                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                resolver.update(uri, values, null, null)
            } catch (e: Exception) {
                resolver.delete(uri, null, null)
                return null
            } finally {
                try {
                    outputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return uri
        }
        return null
    }

    /**
     * Builds the fields shared by both inserts; the relative path is the type's standard folder
     * plus dir, e.g. MIME_MP4 with dir "clips" gives Movies/clips, and both dates are stored in
     * seconds, hence time / 1000.
     */
    @TargetApi(Build.VERSION_CODES.Q)
    private fun putImageContentValues(dir: String, name: String, mimeType: String): ContentValues {
        val time = System.currentTimeMillis()
        // 相对目录
        val relativePath = when(mimeType) {
            MIME_PNG -> Environment.DIRECTORY_PICTURES
            MIME_MP4 -> Environment.DIRECTORY_MOVIES
            else -> Environment.DIRECTORY_DCIM
        } + File.separator + dir
        return ContentValues().apply {
            // 设置文件名
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            // 设置文件类型
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            // 创建时间
            put(MediaStore.Images.Media.DATE_ADDED, time / 1000)
            // 修改时间
            put(MediaStore.Images.Media.DATE_MODIFIED, time / 1000)
            // 设置路径
            put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
        }
    }

    @JvmStatic
    fun saveToAlbum(context: Context, sourcePath: String, dir: String, name: String, mimeType: String): Uri? {
        // Below API 29 the file goes straight to <external storage root>/dir/name rather than into
        // a Pictures or Movies folder, mimeType is not used, and the scan broadcast asks the media
        // scanner to index it.
        return if (Build.VERSION.SDK_INT < 29) {
            val dirFile = File(Environment.getExternalStorageDirectory(), dir)
            if (!dirFile.exists()) {
                dirFile.mkdirs()
            }
            val file = File(dirFile, name)
            FileUtil.copyFile(sourcePath, file.absolutePath)
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(file)
            context.sendBroadcast(intent)
            Uri.fromFile(file)
        } else {
            insertMedia(context.contentResolver, sourcePath, dir, name, mimeType)
        }
    }

    @JvmStatic
    fun saveToAlbum(context: Context, bitmap: Bitmap, dir: String, name: String, mimeType: String): Uri? {
        // Same split as the path overload, except that the legacy route writes the bitmap with
        // FileUtil.saveBitmapToFile.
        return if (Build.VERSION.SDK_INT < 29) {
            val dirFile = File(Environment.getExternalStorageDirectory(), dir)
            if (!dirFile.exists()) {
                dirFile.mkdirs()
            }
            val file = File(dirFile, name)
            FileUtil.saveBitmapToFile(bitmap, file)
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(file)
            context.sendBroadcast(intent)
            Uri.fromFile(file)
        } else {
            insertMedia(context.contentResolver, bitmap, dir, name, mimeType)
        }
    }
}
