/*
 * Binds BaseService to Event rows, letting EventDao decode each cursor row from the given column
 * offset.
 */
package com.ixtafen.event.database.service

import android.database.Cursor
import com.ixtafen.event.database.dao.DaoSession
import com.ixtafen.event.database.dao.EventDao
import com.ixtafen.event.database.model.Event

class EventService(daoSession: DaoSession) : BaseService<Event, EventDao>(daoSession) {
    override fun readEntity(cursor: Cursor, offset: Int): Event? {
        return mDao.readEntity(cursor, offset)
    }
}
