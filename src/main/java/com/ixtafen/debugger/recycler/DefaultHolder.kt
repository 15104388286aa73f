package com.ixtafen.debugger.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of a row that binds itself through its item.
 */
class DefaultHolder(view: View) : RecyclerView.ViewHolder(view)
