/*
 * Binds BaseService to EventParam rows, letting EventParamDao decode each cursor row from the
 * given column offset.
 */
package com.ixtafen.event.database.service

import android.database.Cursor
import com.ixtafen.event.database.dao.DaoSession
import com.ixtafen.event.database.dao.EventParamDao
import com.ixtafen.event.database.model.EventParam

class ParamService(daoSession: DaoSession) : BaseService<EventParam, EventParamDao>(daoSession) {
    override fun readEntity(cursor: Cursor, offset: Int): EventParam? {
        return mDao.readEntity(cursor, offset)
    }
}
