/*
 * Builds the open helper for the two puzzle tables: createAllTables makes them, onCreate fills in
 * the set rows, and onOpen hands the database to Room and starts tracking changes. clearAllTables
 * empties both tables in one transaction. puzzleDao gives one shared DAO per database, created on
 * first use.
 */
package com.emp.chesspuzzle;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.dao.PuzzleDaoImpl;

/**
 * Room's implementation of ChessAppDatabase, kept by hand in the generated style (there is no
 * annotation processor). Creating the database seeds the two puzzle sets; each set's games are
 * read from its asset (pgnName + ".pgn") into puzzlelist when the set is first opened.
 */
public final class ChessAppDatabase_Impl extends ChessAppDatabase {
    /**
     * Volatile so that a thread which sees it non-null also sees a fully built DAO; the
     * double-checked locking in puzzleDao relies on this.
     */
    private volatile PuzzleDaoImpl _puzzleDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 given to Delegate is the schema version. Room stores the identity string passed
        // below with the database and checks it on each open, so the schema cannot change without
        // a matching change to that string.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `puzzle` (`id` INTEGER PRIMARY KEY, `puzzleTitle` TEXT, `totalPuzzle` INTEGER, `completedPuzzle` INTEGER, `pgnName` TEXT, `numberOfStepMate` INTEGER)");
                // AUTOINCREMENT ids are not reused after rows are deleted, unlike the plain
                // primary key of puzzle, whose ids are given explicitly.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `puzzlelist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `puzzleId` INTEGER, `newPuzzleId` INTEGER, `puzzleName` TEXT, `puzzleStatus` TEXT, `puzzleCode` TEXT)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `puzzle`");
                _db.execSQL("DROP TABLE IF EXISTS `puzzlelist`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // One row per set: id, title, games in its asset, completed, asset name, moves to mate.
                final String _sql = "INSERT INTO `puzzle` (`id`,`puzzleTitle`,`totalPuzzle`,`completedPuzzle`,`pgnName`,`numberOfStepMate`) VALUES (?,?,?,?,?,?)";
                _db.execSQL(_sql, new Object[]{1, "Mate in One", 4, 0, "mate_in_one", 1});
                _db.execSQL(_sql, new Object[]{2, "Mate in Two", 4, 0, "mate_in_two", 2});
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set before the invalidation tracker is initialised, because
                // the tracker works on this open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }
        }, "chess-puzzle-schema-1");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // These names must match the tables created above, or writes to a table would not notify
        // observers of it.
        return new InvalidationTracker(this, "puzzle", "puzzlelist");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless main-thread queries are allowed; getDatabase builds the
        // database with allowMainThreadQueries, so there the check passes on any thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes commit together; if either throws, endTransaction in the finally block
            // runs without the success mark, and both roll back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `puzzle`");
            _db.execSQL("DELETE FROM `puzzlelist`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public PuzzleDaoImpl puzzleDao() {
        // The fast path reads the field without a lock; the second null check inside the lock
        // stops two threads from each building a DAO.
        if (_puzzleDao != null) {
            return _puzzleDao;
        } else {
            synchronized (this) {
                if (_puzzleDao == null) {
                    _puzzleDao = new PuzzleDaoImpl(this);
                }
                return _puzzleDao;
            }
        }
    }
}
