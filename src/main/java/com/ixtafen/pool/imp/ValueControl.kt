package com.ixtafen.pool.imp

import android.database.Observable
import com.ixtafen.pool.intef.ValueController

/**
 * The controllers registered on one StateValue.
 */
class ValueControl<K, V> : Observable<ValueController<K, V>>()
