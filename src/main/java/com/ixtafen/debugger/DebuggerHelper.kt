/*
 * Stateless Android helpers for the debugger. They copy text to the clipboard, build a single-line
 * centred edit field sized in dp, read a meta-data string from the app's manifest entry, and read
 * a raw resource as UTF-8 text. Each call takes the Context it needs and keeps no state between
 * calls.
 */
package com.ixtafen.debugger

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

internal object DebuggerHelper {
    fun copy(context: Context, str: String?) {
        // Null, empty or whitespace-only text leaves the clipboard untouched.
        if (str.isNullOrBlank()) return

        val clip: ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clip.setPrimaryClip(ClipData.newPlainText(null, str))
    }

    fun getEditText(context: Context): AppCompatEditText {
        val editView = AppCompatEditText(context)
        // Density converts dp to pixels: at density 2.0 the field is 96 px tall with 40 px side
        // margins.
        val density = context.resources.displayMetrics.density
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (48 * density).toInt())
        val m = (20 * density).toInt()
        params.setMargins(m, 0, m, 0)
        editView.setGravity(Gravity.CENTER)
        editView.setImeOptions(EditorInfo.IME_ACTION_DONE)
        editView.setLines(1)
        editView.setMaxLines(1)
        editView.setSingleLine()
        editView.setTextColor(Color.BLACK)
        editView.layoutParams = params
        return editView
    }

    fun getMeta(context: Context, key: String): String? {
        val appInfo: ApplicationInfo = context.getPackageManager().getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // metaData is null when the app declares no meta-data, giving null. Bundle.getString also
        // returns null for a missing key or a non-string value.
        return appInfo.metaData?.getString(key)
    }

    fun readRawFile(context: Context, rawId: Int): String? {
        var `is`: InputStream? = null
        var reader: InputStreamReader? = null
        var br: BufferedReader? = null
        try {
            `is` = context.resources.openRawResource(rawId)
            reader = InputStreamReader(`is`, "UTF-8")
            br = BufferedReader(reader)
            val sb = StringBuilder()
            // readLine strips line terminators, so "\n" is appended after every line, including
            // the last: a resource holding "a\nb" yields "a\nb\n".
            var line: String?
            while ((br.readLine().also { line = it }) != null) {
                sb.append(line)
                sb.append("\n")
            }
            return sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Each close has its own try, so a failure closing one stream does not skip closing
            // the others.
            try {
                `is`?.close()
            } catch (ignored: IOException) {
            }
            try {
                reader?.close()
            } catch (ignored: IOException) {
            }
            try {
                br?.close()
            } catch (ignored: IOException) {
            }
        }
        return null
    }

}
