/*
 * Builds ACTION_SEND intents whose stream is a FileProvider content uri for the given authority.
 * Each intent grants read permission to whoever receives it.
 */
package com.ixtafen.sharedx

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/**
 * Share intents for a file of this app, handed over through the app's FileProvider.
 */
object SharedX {

    @JvmStatic
    fun createShareIntent(context: Context, path: String, authority: String, mimeType: String): Intent =
        Intent(Intent.ACTION_SEND)
            .setType(mimeType)
            .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, authority, File(path)))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    /**
     * Builds the same intent limited to one package; if that app is not installed, nothing
     * resolves it.
     */
    @JvmStatic
    fun createShareIntentToInstagram(context: Context, path: String, authority: String, mimeType: String): Intent =
        createShareIntent(context, path, authority, mimeType).setPackage("com.instagram.android")
}
