/*
 * Holds the database name, version, table and column names, and the create and drop SQL, exposed
 * through read-only properties that TemplateDbHelper and TemplateDao read.
 */
package com.bytedance.news.preload.cache

object TemplateDbSchema {
    private const val DB_NAME = "TemplateTagRelation.db"
    /**
     * Raising this makes TemplateDbHelper drop and recreate the table, clearing all stored rows.
     */
    private const val DB_VERSION = 1

    /**
     * table schema
     */
    private const val TABLE_NAME = "template_db"
    /**
     * Column order in the CREATE TABLE text, not this declaration order, sets the positions
     * TemplateDao reads.
     */
    private const val COLUMN_TEMPLATE_ID = "template_id"
    private const val COLUMN_REQUEST_KEY = "template_request_key"
    private const val COLUMN_TAG = "template_tag"
    private const val COLUMN_KEY = "template_key"
    private const val COLUMN_EXPIRE_TIME = "template_expire_time"

    val dbName: String
        get() = DB_NAME


    val dbVersion: Int
        get() = DB_VERSION

    /**
     * sqlite schema
     */
    private val CREATE_TABLE_SQL =
        """
               CREATE TABLE $TABLE_NAME (
                    _id INTEGER PRIMARY KEY,
                    $COLUMN_TEMPLATE_ID TEXT,
                    $COLUMN_TAG TEXT,
                    $COLUMN_KEY TEXT,
                    $COLUMN_EXPIRE_TIME INTEGER NOT NULL,
                    $COLUMN_REQUEST_KEY TEXT )
            """.trimIndent()

    private var DROP_TABLE_SQL = "DROP TABLE IF EXISTS template_db"

    init {
        // Rebuilds the statement from TABLE_NAME, so the dropped table follows that constant.
        DROP_TABLE_SQL = "DROP TABLE IF EXISTS $TABLE_NAME"
    }

    val createTableSql: String
        get() = CREATE_TABLE_SQL

    val dropTableSql: String
        get() = DROP_TABLE_SQL

    val tableName: String
        get() = TABLE_NAME

    val columnExpireTime: String
        get() = COLUMN_EXPIRE_TIME

    val columnTemplateId: String
        get() = COLUMN_TEMPLATE_ID

    val columnKey: String
        get() = COLUMN_KEY

    val columnRequestKey: String
        get() = COLUMN_REQUEST_KEY

    val columnTag: String
        get() = COLUMN_TAG

}
