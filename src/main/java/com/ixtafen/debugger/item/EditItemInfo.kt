package com.ixtafen.debugger.item

import android.view.View

/**
 * One action a long press on a BoolValueInfo offers: its title, and what picking it does.
 */
class EditItemInfo(val title: String, val action: (View, ValueInfo<*>?) -> Unit)
