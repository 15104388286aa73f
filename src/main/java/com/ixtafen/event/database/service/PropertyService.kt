/*
 * Binds BaseService to UserProperty rows, letting UserPropertyDao decode each cursor row from the
 * given column offset onward.
 */
package com.ixtafen.event.database.service

import android.database.Cursor
import com.ixtafen.event.database.dao.DaoSession
import com.ixtafen.event.database.dao.UserPropertyDao
import com.ixtafen.event.database.model.UserProperty

class PropertyService(daoSession: DaoSession) : BaseService<UserProperty, UserPropertyDao>(daoSession) {
    override fun readEntity(cursor: Cursor, offset: Int): UserProperty? {
        return mDao.readEntity(cursor, offset)
    }
}
