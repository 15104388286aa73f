package com.ixtafen.pool.handler

import com.ixtafen.pool.StatePool
import com.ixtafen.pool.expand.SpfHelper

/**
 * Foreground time of all runs in ms, kept in the default preferences file under "useTime".
 */
object UseTimeHandler : ValueHandler<String, Any?>() {
    override fun getValue(): Any? = stored() + SessionTimeHandler.span()

    fun updateTime() {
        SpfHelper.getSpf()?.edit()?.putLong(StatePool.Params.UseTime, stored() + SessionTimeHandler.span())?.apply()
    }

    private fun stored(): Long = SpfHelper.getSpf()?.getLong(StatePool.Params.UseTime, 0L) ?: 0L
}
