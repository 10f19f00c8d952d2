/*
 * Gives shared access to the template rows in SQLite. from() builds the manager once and stores a
 * TemplateDao, which wraps the shared TemplateDbHelper, in the companion; the dao property reads
 * that DAO back. Each DAO method is synchronized on the DAO. It gets the writable database, runs
 * one statement or a loop of them, and prints any caught exception instead of rethrowing it, so
 * failed queries return an empty list. Every method closes the database through use, so the next
 * call gets a newly opened one from the helper.
 */
package com.bytedance.news.preload.cache

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class TemplateDbManager private constructor(context: Context) {

    companion object {
        @Volatile
        private var instance: TemplateDbManager? = null

        @JvmStatic
        fun from(context: Context): TemplateDbManager {
            // 双重校验加锁保证获取的一定是同一个实例
            return instance ?: synchronized(this) {
                instance ?: TemplateDbManager(context).also {
                    // dao is set first, so a caller that sees the instance also sees its dao.
                    dao = TemplateDao(TemplateDbHelper.getInstance(context))
                    instance = it
                }
            }
        }

        /**
         * Lives in the companion, not in each instance, and stays null until from() first builds
         * the manager.
         */
        private var dao: TemplateDao? = null
    }

    /**
     * Throws NullPointerException if the companion dao is still null.
     */
    val dao: TemplateDao
        get() {
            return TemplateDbManager.dao!!
        }


    /**
     * Synchronization is per DAO object, so calls on the one shared DAO run one at a time.
     */
    class TemplateDao(private val sqLiteOpenHelper: SQLiteOpenHelper) {

        @Synchronized
        fun deleteTemplates(templateDatas: List<CacheEntry>) {
            val db = sqLiteOpenHelper.writableDatabase
            // A row is deleted only when all four columns equal the entry's values; rows differing
            // in any one column stay.
            val where = """
                ${TemplateDbSchema.columnRequestKey} =? and
                ${TemplateDbSchema.columnTemplateId} =? and
                ${TemplateDbSchema.columnTag} =? and
                ${TemplateDbSchema.columnKey} =?
            """.trimIndent()
            try {
                db.use {
                    for (templateData in templateDatas) {
                        // Each entry is its own DELETE with no transaction, so if one throws,
                        // earlier deletions stay and later entries are skipped.
                        db.delete(
                            TemplateDbSchema.tableName,
                            where,
                            arrayOf(
                                templateData.requestKey,
                                templateData.templateId,
                                templateData.tag,
                                templateData.key
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                // The failure is only printed, so the caller cannot tell whether any rows were
                // deleted.
                e.printStackTrace()
            }
        }


        @Synchronized
        fun deleteByRequestKey(requestKey: String) {
            val db = sqLiteOpenHelper.writableDatabase
            try {
                db.use {
                    // Removes every row with this request key, whatever its template id, tag or
                    // key.
                    db.delete(
                        TemplateDbSchema.tableName,
                        "${TemplateDbSchema.columnRequestKey} =? ",
                        arrayOf(requestKey)
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @Synchronized
        fun queryExpired(expireTime: Long): List<CacheEntry> {

            val templateDatas = mutableListOf<CacheEntry>()
            val db = sqLiteOpenHelper.writableDatabase
            // rawQuery sits outside the try, so an error in the query itself reaches the caller;
            // only failures while reading rows are caught. The bound text argument gets numeric
            // affinity from the INTEGER column, so the comparison is numeric.
            val cursor =
                db.rawQuery(
                    "select * from " + TemplateDbSchema.tableName + " where " + TemplateDbSchema.columnExpireTime + " <?",
                    arrayOf(expireTime.toString())
                )
            return try {
                readTemplates(db, cursor, templateDatas)
                templateDatas
            } catch (e: Exception) {
                e.printStackTrace()
                // Rows already read before the failure are dropped; the caller sees an empty list.
                mutableListOf()
            }
        }

        /**
         * Matches on template id alone, so rows with any tag, key or request key are returned.
         */
        @Synchronized
        fun queryByTemplateId(templateId: String): List<CacheEntry> {
            val templateDatas = mutableListOf<CacheEntry>()
            val db = sqLiteOpenHelper.writableDatabase
            val cursor =
                db.rawQuery(
                    "select * from " + TemplateDbSchema.tableName + " where " + TemplateDbSchema.columnTemplateId + "  =? ",
                    arrayOf(templateId)
                )
            return try {
                readTemplates(db, cursor, templateDatas)
                templateDatas
            } catch (e: Exception) {
                e.printStackTrace()
                mutableListOf()
            }
        }

        /**
         * All three of id, tag and key must match; request key is not checked.
         */
        @Synchronized
        fun queryByIdTagKey(templateId: String, templateTag: String, templateKey: String): List<CacheEntry> {
            val templateDatas = mutableListOf<CacheEntry>()
            val db = sqLiteOpenHelper.writableDatabase
            val cursor = db.rawQuery("""
                   select * from ${TemplateDbSchema.tableName}
                    where ${TemplateDbSchema.columnTemplateId} =? and ${TemplateDbSchema.columnTag} =?
                    and ${TemplateDbSchema.columnKey}  =?
                    """.trimIndent(), arrayOf(templateId, templateTag, templateKey))
            return try {
                readTemplates(db, cursor, templateDatas)
                templateDatas
            } catch (e: Exception) {
                e.printStackTrace()
                mutableListOf()
            }
        }

        /**
         * Matches id and key with any tag.
         */
        @Synchronized
        fun queryByIdKey(templateId: String, templateKey: String): List<CacheEntry> {
            val templateDatas = mutableListOf<CacheEntry>()
            val db = sqLiteOpenHelper.writableDatabase
            val cursor = db.rawQuery("""
                       select * from ${TemplateDbSchema.tableName}
                        where ${TemplateDbSchema.columnTemplateId} =? and ${TemplateDbSchema.columnKey}  =?
                    """.trimIndent(), arrayOf(templateId, templateKey))
            return try {
                readTemplates(db, cursor, templateDatas)
                templateDatas
            } catch (e: Exception) {
                e.printStackTrace()
                mutableListOf()
            }
        }

        /**
         * Matches id and tag with any key.
         */
        @Synchronized
        fun queryByIdTag(templateId: String, templateTag: String): List<CacheEntry> {
            val templateDatas = mutableListOf<CacheEntry>()
            val db = sqLiteOpenHelper.writableDatabase
            val cursor = db.rawQuery("""
                      select * from ${TemplateDbSchema.tableName}
                        where ${TemplateDbSchema.columnTemplateId} =? and ${TemplateDbSchema.columnTag} =?
                    """.trimIndent(), arrayOf(templateId, templateTag))
            return try {
                readTemplates(db, cursor, templateDatas)
                templateDatas
            } catch (e: Exception) {
                e.printStackTrace()
                mutableListOf()
            }
        }

        /**
         * Only _id is unique, so inserting the same entry twice stores two rows. Each insert is
         * separate, with no transaction.
         */
        @Synchronized
        fun insertTemplates(templateDatas: List<CacheEntry>) {
            val db = sqLiteOpenHelper.writableDatabase
            try {
                db.use {
                    for (templateData in templateDatas) {
                        val values = ContentValues()
                        values.put(TemplateDbSchema.columnRequestKey, templateData.requestKey)
                        values.put(TemplateDbSchema.columnTemplateId, templateData.templateId)
                        values.put(TemplateDbSchema.columnTag, templateData.tag)
                        values.put(TemplateDbSchema.columnKey, templateData.key)
                        values.put(TemplateDbSchema.columnExpireTime, templateData.expireTime)
                        // insert returns -1 on a failed row instead of throwing, so such a row is
                        // skipped with nothing printed.
                        db.insert(TemplateDbSchema.tableName, null, values)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Reads columns by position, so select * must keep the CREATE TABLE order: 0 is _id
         * (skipped), then template id, tag, key, expire time, request key. Both cursor and
         * database are closed when reading ends, also on an exception.
         */
        private fun readTemplates(
            db: SQLiteDatabase,
            cursor: Cursor,
            templateDatas: MutableList<CacheEntry>
        ) {
            db.use {
                cursor.use {
                    // For an empty result, moveToFirst leaves the cursor after the last row, so
                    // the loop never runs and the list stays empty.
                    cursor.moveToFirst()
                    while (!cursor.isAfterLast) {
                        val templateId = cursor.getString(1)
                        val templateTag = cursor.getString(2)
                        val templateKey = cursor.getString(3)
                        val expireTime = cursor.getLong(4)
                        val requestKey = cursor.getString(5)
                        templateDatas.add(CacheEntry(requestKey, templateId, templateTag, templateKey, expireTime))
                        cursor.moveToNext()
                    }
                }
            }
        }

    }
}
