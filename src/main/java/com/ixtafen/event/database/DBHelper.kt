/*
 * Stores named events, their key/value parameters and user properties in a greenDAO database
 * without blocking the caller. init opens the database on a new thread and then fills the shared
 * fields below. logEvent and setUserProperty hand their writes to one RxJava io worker, which runs
 * scheduled tasks one after another in order. Until init has finished, or when greenDAO cannot be
 * loaded, those calls are dropped because the worker or a service is still null.
 */
package com.ixtafen.event.database

import android.app.Application
import com.ixtafen.event.database.dao.DaoMaster
import com.ixtafen.event.database.model.Event
import com.ixtafen.event.database.model.EventParam
import com.ixtafen.event.database.model.UserProperty
import com.ixtafen.event.database.service.EventService
import com.ixtafen.event.database.service.ParamService
import com.ixtafen.event.database.service.PropertyService
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.greendao.AbstractDaoSession

object DBHelper {

    /**
     * Each of these is null until the background thread in init assigns it, and stays null if
     * greenDAO is missing.
     */
    private var worker: Scheduler.Worker? = null
    private var eventService: EventService? = null
    private var paramService: ParamService? = null
    private var propertyService: PropertyService? = null

    fun init(application: Application) {
        Thread {
            // Skip database setup when greenDAO is not available
            try {
                // Touching the class literal forces greenDAO to load, so a missing library fails
                // here as a caught Throwable instead of crashing later.
                AbstractDaoSession::class.java
            } catch (e: Throwable) {
                return@Thread
            }
            // The worker is assigned before the services, so a task scheduled in this gap still
            // runs but finds eventService null and returns without writing.
            worker = Schedulers.io().createWorker()
            val helper = DatabaseHelper(application)
            val session = DaoMaster(helper.writableDatabase).newSession()
            eventService = EventService(session)
            paramService = ParamService(session)
            propertyService = PropertyService(session)
        }.start()
    }

    fun logEvent(event: String, map: Map<String, Any>?, type: Int) {
        worker?.schedule {
            val timestamp = System.currentTimeMillis()
            val eventRecord = Event(event, timestamp, 0, type)
            // The row id returned by the insert becomes the foreign key that ties each parameter
            // row to this event.
            val key = eventService?.insert(eventRecord) ?: return@schedule

            if (map != null) {
                // All parameters go in one transaction; Int widens to Long, Float widens to
                // Double, and any other type is stored as its toString text.
                paramService?.insertInTx(map.map {
                    when (val value = it.value) {
                        is String -> EventParam(it.key, value, key, event, timestamp, 0)
                        is Int -> EventParam(it.key, value.toLong(), key, event, timestamp, 0)
                        is Long -> EventParam(it.key, value, key, event, timestamp, 0)
                        is Float -> EventParam(it.key, value.toDouble(), key, event, timestamp, 0)
                        is Double -> EventParam(it.key, value, key, event, timestamp, 0)
                        is Boolean -> EventParam(it.key, value, key, event, timestamp, 0)
                        else -> EventParam(it.key, value.toString(), key, event, timestamp, 0)
                    }
                })
            }
        }
    }

    fun setUserProperty(name: String, value: String?, type: Int) {
        worker?.schedule {
            propertyService?.insert(UserProperty(name, value, System.currentTimeMillis(), 0, type))
        }
    }
}
