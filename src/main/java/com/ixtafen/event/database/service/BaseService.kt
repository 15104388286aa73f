package com.ixtafen.event.database.service

import android.database.Cursor
import com.ixtafen.event.database.dao.DaoSession
import java.lang.reflect.ParameterizedType
import org.greenrobot.greendao.AbstractDao

abstract class BaseService<T, DAO : AbstractDao<T, Long>>(daoSession: DaoSession) {
    /**
     * This runs during construction and reads the concrete subclass's superclass type, so a
     * subclass declared as BaseService<Event, EventDao> makes it Event::class.java.
     */
    protected val mDao: DAO = daoSession.getDao(getTClass<T>()) as DAO

    private fun <T> getTClass(): Class<T> {
        val type = javaClass.genericSuperclass as ParameterizedType
        val types = type.actualTypeArguments
        return types[0] as Class<T>
    }

    /**
     * Emits one "insert into <table> values( ... );" line per row, not comma-separated data;
     * column 0 is always read as a long.
     */
    fun exportCSV(): String {
        val sql = "select * from ${mDao.tablename}"
        val cursor = mDao.database.rawQuery(sql, arrayOf())
        val sb = StringBuilder()
        while (cursor.moveToNext()) {
            val properties = mDao.properties
            sb.append("insert into ")
            sb.append(mDao.tablename)
            sb.append(" values( ")
            for (i in properties.indices) {
                if(i == 0) {
                    sb.append(cursor.getLong(i))
                    continue
                } else {
                    sb.append(',')
                }
                if(cursor.isNull(i)) {
                    sb.append("null")
                    continue
                }
                // Strings are double-quoted with embedded quotes doubled, and any unmatched type
                // such as Double or Boolean prints as null; e.g. row (5, null, a"b, 7) becomes
                // values( 5,null,"a""b",7 );.
                if(properties[i].type == Int::class.java || properties[i].type == Int::class.javaPrimitiveType) {
                    sb.append(cursor.getInt(i))
                } else if(properties[i].type == String::class.java) {
                    sb.append('"')
                    sb.append(cursor.getString(i).replace("\"", "\"\""))
                    sb.append('"')
                } else if(properties[i].type == Long::class.java || properties[i].type == Long::class.javaPrimitiveType || properties[i].type.simpleName.equals("Long", true)) {
                    sb.append(cursor.getLong(i))
                } else {
                    sb.append("null")
                }
            }
            sb.append(" );")
            sb.append("\n")
        }
        cursor.close()
        return sb.toString()
    }

    open fun list(): List<T> {
        return mDao.queryBuilder().list()
    }

    fun load(key: Long): T? {
        return mDao.load(key)
    }

    /**
     * Only the first result row is decoded; with no rows it returns null, and use closes the
     * cursor either way.
     */
    fun readEntity(sql: String, vararg args: String): T? {
        return mDao.database.rawQuery(sql, args)?.use {
            if (it.moveToNext()) {
                return@use readEntity(it, 0)
            } else {
                null
            }
        }
    }

    protected abstract fun readEntity(cursor: Cursor, offset: Int): T?

    protected fun list(sql: String, vararg args: String): ArrayList<T> {
        val cursor = mDao.database.rawQuery(sql, args)
        if (cursor == null) {
            return arrayListOf()
        } else {
            // Capacity comes from the row count, and rows for which readEntity returns null are
            // skipped.
            val list = ArrayList<T>(cursor.count)
            while (cursor.moveToNext()) {
                readEntity(cursor, 0)?.apply { list.add(this) }
            }
            cursor.close()
            return list
        }
    }

    protected fun load(sql: String, vararg args: String): T? {
        val cursor = mDao.database.rawQuery(sql, args)
        var entry: T? = null
        if (cursor != null) {
            if (cursor.moveToNext()) {
                entry = readEntity(cursor, 0)
            }
            cursor.close()
        }
        return entry
    }

    open fun delete(entry: T) {
        return mDao.delete(entry)
    }

    open fun deleteById(key: Long) {
        return mDao.deleteByKey(key)
    }

    /**
     * Uses insert-or-replace, so a row with the same key is overwritten; the returned value is the
     * row id.
     */
    fun insert(entry: T): Long {
        return mDao.insertOrReplace(entry)
    }

    fun insertInTx(entities: Iterable<T>) {
        return mDao.insertInTx(entities)
    }

    fun insertOrReplaceInTx(entities: Iterable<T>) {
        return mDao.insertOrReplaceInTx(entities)
    }

    fun update(entry: T) {
        return mDao.update(entry)
    }

    fun updateInTx(entities: Iterable<T>) {
        return mDao.updateInTx(entities)
    }
}
