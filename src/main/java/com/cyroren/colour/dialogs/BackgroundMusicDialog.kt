/*
 * Shows a dialog listing background music in a horizontal RecyclerView, placed as a full-width
 * strip at the top of the screen. It closes through the close view or when the adapter calls the
 * dismissing lambda it was given.
 */
package com.cyroren.colour.dialogs

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyroren.colour.R
import com.cyroren.colour.adapter.BackgroundMusicAdapter
import com.cyroren.colour.utils.BackgroundMusic

class BackgroundMusicDialog(
    private val activity: Activity,
    private val bgm: BackgroundMusic
) : AppCompatDialog(activity, R.style.BackgroundMusicDialogStyle), View.OnClickListener {
    override fun onClick(v: View) {
        when (v.id) {
            R.id.dlg_close -> dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dlg_bg_music)
        // The !! assertions throw if the layout lacks these ids.
        val recycler = findViewById<RecyclerView>(R.id.dlg_music_recycle_view)!!
        recycler.adapter = BackgroundMusicAdapter(activity, bgm) { dismiss() }
        recycler.layoutManager = LinearLayoutManager(recycler.context, RecyclerView.HORIZONTAL, false)
        recycler.addItemDecoration(BackgroundMusicAdapter.ItemDecoration())

        findViewById<View>(R.id.dlg_close)!!.setOnClickListener(this)
        // The window settings run after setContentView. If the dialog has no window, styling is
        // skipped, but the list and the close button still work.
        val window = window ?: return
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setWindowAnimations(R.style.dlg_bgm_style)
        window.setGravity(Gravity.TOP)
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }
}
