/*
 * Keeps wallpapers as id and url rows in SQLite, with one database file and one table per store;
 * FavoriteStore and RecentStore are the two named stores. Rows are read back in rowid order, so
 * all() returns the oldest write first and getAll returns the latest first.
 */
package app.storage

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import net.dalrevio.data.model.WallpaperDbDto

/** One table of wallpapers (id, url), kept in its own SQLite database. */
open class WallpaperStore(context: Context, val table: String) {
    /**
     * The database is opened, and created on first use, while the store is being constructed, on
     * the constructing thread.
     */
    val database: SQLiteDatabase = object : SQLiteOpenHelper(context, "$table.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // The table name is used both in the file name and in this statement.
            db.execSQL("CREATE TABLE $table (id TEXT PRIMARY KEY, url TEXT NOT NULL)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }.writableDatabase

    /**
     * id is the primary key, so at most one row matches, and an absent id gives null.
     */
    fun get(id: String): WallpaperDbDto? = query("id = ?", arrayOf(id)).firstOrNull()

    /**
     * The row key is the id argument; wallpaper.id is not written.
     */
    fun put(id: String, wallpaper: WallpaperDbDto) {
        val values = ContentValues().apply {
            put("id", id)
            put("url", wallpaper.url)
        }
        // REPLACE deletes any row with this id and inserts a new one with a new rowid. For
        // example, put a, put b, put a gives all() = [b, a] and getAll() = [a, b].
        database.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** In the order they were stored, oldest first. */
    fun all(): MutableList<WallpaperDbDto> = query(null, null)

    /** Newest first. */
    fun getAll(): List<WallpaperDbDto> = all().asReversed()

    private fun query(selection: String?, args: Array<String>?): MutableList<WallpaperDbDto> =
        database.query(table, arrayOf("id", "url"), selection, args, null, null, "rowid").use { cursor ->
            MutableList(cursor.count) {
                // The cursor starts before the first row, so the first moveToNext lands on row 0.
                // Columns 0 and 1 follow the id, url projection.
                cursor.moveToNext()
                WallpaperDbDto(cursor.getString(0), cursor.getString(1))
            }
        }
}

class FavoriteStore(context: Context) : WallpaperStore(context, "favorites")

class RecentStore(context: Context) : WallpaperStore(context, "recent")
