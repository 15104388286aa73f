package com.ixtafen.event.database

import android.app.Application
import com.ixtafen.event.database.dao.DaoMaster

/**
 * Opens the local event store, database "ew_analytics_event.db".
 */
class DatabaseHelper(application: Application) : DaoMaster.OpenHelper(application, "ew_analytics_event.db")
