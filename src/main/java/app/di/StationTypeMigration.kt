/*
 * Room migration that adds the StationType column to GoStation; the caller supplies the versions.
 */
package app.di

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class StationTypeMigration(startVersion: Int, endVersion: Int): Migration (startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing rows get NULL, since the column has no default.
        database.execSQL("ALTER TABLE GoStation ADD COLUMN StationType INTEGER")
    }
}
