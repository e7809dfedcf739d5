package app.di

class StationTypeMigration(startVersion: Int, endVersion: Int): n.u.v.a (startVersion, endVersion) {
    override fun a(database: n.w.a.b) {
        // The column has no default and no NOT NULL, so existing GoStation rows get a NULL
        // StationType.
        database.n("ALTER TABLE GoStation ADD COLUMN StationType INTEGER")
    }
}
