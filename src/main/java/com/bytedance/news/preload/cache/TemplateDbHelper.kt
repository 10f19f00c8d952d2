/*
 * Opens the template SQLite database described by TemplateDbSchema through one shared helper per
 * process, creating its table on first use and rebuilding it on upgrade.
 */
package com.bytedance.news.preload.cache

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

internal class TemplateDbHelper private constructor(context: Context) :
    SQLiteOpenHelper(context, TemplateDbSchema.dbName, null, TemplateDbSchema.dbVersion) {

    companion object {

        @Volatile
        private var instance: TemplateDbHelper? = null

        fun getInstance(context: Context): TemplateDbHelper {
            // 双重校验加锁保证获取的一定是同一个实例
            return instance ?: synchronized(this) {
                instance ?: TemplateDbHelper(context).also { instance = it }
            }
        }

    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(TemplateDbSchema.createTableSql)
    }

    /**
     * Upgrading drops the table and recreates it, so every stored row is discarded rather than
     * migrated.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL(TemplateDbSchema.dropTableSql)
        onCreate(db)
    }
}
