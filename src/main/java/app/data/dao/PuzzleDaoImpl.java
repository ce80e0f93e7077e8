/*
 * Room data access over two tables. One is puzzle, whose rows carry a title, totalPuzzle,
 * completedPuzzle, pgnName and numberOfStepMate. The other is puzzlelist, whose rows are matched
 * by the pair puzzleId and newPuzzleId. Scalar queries run on the calling thread: each acquires a
 * pooled statement, binds its arguments by 1-based index, reads the first row, then closes the
 * cursor and releases the statement in finally. The two list queries return LiveData that reruns
 * its query whenever its table is invalidated by a write through this database. Status updates go
 * through one shared UPDATE statement inside a transaction.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.puzzle.model.GameRecord;
import app.puzzle.model.PuzzleItem;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PuzzleDaoImpl implements PuzzleDao {
    /**
     * Every query and both statement holders run against this database, so writes made through it
     * invalidate the LiveData queries below.
     */
    public final RoomDatabase database;

    /**
     * Supplies the insert SQL and the binding for GameRecord rows into puzzlelist.
     */
    public final EntityInsertionAdapter<GameRecord> insertionAdapter;

    public final SharedSQLiteStatement updateAdapter;

    public PuzzleDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<GameRecord>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a gameId of 0 into NULL and leaves the id for SQLite to
                // assign. OR REPLACE overwrites a row whose key already exists instead of failing.
                // For example, gameId 0 inserts a new row, while gameId 5 replaces the row with id
                // 5.
                return "INSERT OR REPLACE INTO `PuzzleList` (`id`,`puzzleId`,`newPuzzleId`,`puzzleName`,`puzzleStatus`,`puzzleCode`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GameRecord value) {
                // Bind indices follow the column list above: 1 id, 2 puzzleId, 3 newPuzzleId, 4
                // puzzleName, 5 puzzleStatus, 6 puzzleCode.
                stmt.bindLong(1, value.gameId);
                stmt.bindLong(2, value.getMainPuzzleId());
                stmt.bindLong(3, value.getNewPuzzleId());
                // Nullable strings need an explicit bindNull, because bindString does not accept
                // null.
                if (value.title == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.title);
                }

                if (value.status == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.status);
                }

                if (value.getPgn() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPgn());
                }

            }
        };
        // A single compiled UPDATE is reused across calls. updatePuzzleStatus borrows it with
        // acquire and hands it back with release.
        this.updateAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // A game is identified by the pair newPuzzleId and puzzleId, so both must match
                // for a row to change.
                return "UPDATE puzzlelist SET puzzleStatus=? WHERE newPuzzleId==? AND puzzleId==?";
            }
        };
    }

    public int countByPuzzleId(long puzzleId) {
        // A COUNT without GROUP BY yields exactly one row, so in practice the result comes from
        // the cursor and the 0 branch is only a guard.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT() FROM puzzlelist WHERE puzzleId==?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, puzzleId);
        // Fails if called inside a suspending transaction. This query blocks the calling thread
        // until the count is read.
        this.database.assertNotSuspendingTransaction();
        // false means the cursor is read in place without copying, and null means no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // Closing the cursor and returning the statement to Room's pool happen even if reading
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    public int countByPuzzleIdAndStatus(long puzzleId, String status) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT() FROM puzzlelist WHERE puzzleId==? AND puzzleStatus==?", 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, puzzleId);
        _argIndex = 2;
        // A null status binds NULL. In SQLite, puzzleStatus==NULL is never true, so a null status
        // counts 0 rows even where puzzleStatus is NULL.
        if (status == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, status);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public LiveData<List<PuzzleItem>> getAllPuzzles() {
        // The statement is acquired once and reused for every rerun of the LiveData query. For
        // that reason it is released in finalize rather than after each run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM puzzle", 0);
        // The LiveData is tied to the puzzle table, and false means each run is not wrapped in a
        // transaction. The query runs when the LiveData becomes active and again after each
        // invalidation of the table.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"puzzle"}, false, new Callable<List<PuzzleItem>>() {
            @Override
            public List<PuzzleItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // getColumnIndexOrThrow throws if the table lacks a column, instead of
                    // silently reading a wrong index.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "puzzleTitle");
                    final int _cursorIndexOfTotalPuzzle = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPuzzle");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "completedPuzzle");
                    final int _cursorIndexOfPgnName = CursorUtil.getColumnIndexOrThrow(_cursor, "pgnName");
                    final int _cursorIndexOfNumberOfStepMate = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfStepMate");
                    // Column to field mapping: id to puzzleId, puzzleTitle to name, completedPuzzle to
                    // status.
                    final List<PuzzleItem> _result = new ArrayList<PuzzleItem>(_cursor.getCount());
                    // A fresh cursor sits before the first row, so moveToNext reaches every row,
                    // including the first.
                    while (_cursor.moveToNext()) {
                        final PuzzleItem _item;
                        _item = new PuzzleItem();
                        final long _tmpPuzzleId;
                        _tmpPuzzleId = _cursor.getLong(_cursorIndexOfId);
                        _item.puzzleId = _tmpPuzzleId;
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.name = _tmpName;
                        final int _tmpTotalPuzzle;
                        // A NULL in totalPuzzle, completedPuzzle or numberOfStepMate reads as 0
                        // through getInt. StepMateAdapter then shows a NULL numberOfStepMate as a
                        // blank number.
                        _tmpTotalPuzzle = _cursor.getInt(_cursorIndexOfTotalPuzzle);
                        _item.totalPuzzle = _tmpTotalPuzzle;
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        _item.status = _tmpStatus;
                        final String _tmpPgnName;
                        _tmpPgnName = _cursor.getString(_cursorIndexOfPgnName);
                        _item.pgnName = _tmpPgnName;
                        final int _tmpNumberOfStepMate;
                        _tmpNumberOfStepMate = _cursor.getInt(_cursorIndexOfNumberOfStepMate);
                        _item.numberOfStepMate = _tmpNumberOfStepMate;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns the code of the game matched by both keys. It returns null both when no row matches
     * and when the column holds NULL, so callers cannot tell those two cases apart. If several
     * rows match, the first one returned is used.
     */
    public String getPuzzleCode(long newPuzzleId, int puzzleId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT puzzleCode FROM puzzlelist WHERE newPuzzleId==? AND puzzleId==?", 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, newPuzzleId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, puzzleId);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public LiveData<List<GameRecord>> getPuzzleListByPuzzleId(long puzzleId) {
        // puzzleId is bound once here, so every rerun of this LiveData queries the same set.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM puzzlelist WHERE puzzleId == ?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, puzzleId);
        // The LiveData is tied to puzzlelist, so an updatePuzzleStatus call through this database
        // makes observers receive a fresh list.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"puzzlelist"}, false, new Callable<List<GameRecord>>() {
            @Override
            public List<GameRecord> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column to field mapping mirrors the insert: newPuzzleId to number, puzzleStatus
                    // to status, puzzleCode to pgn.
                    final int _cursorIndexOfGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfPuzzleId = CursorUtil.getColumnIndexOrThrow(_cursor, "puzzleId");
                    final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "newPuzzleId");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "puzzleName");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "puzzleStatus");
                    final int _cursorIndexOfPgn = CursorUtil.getColumnIndexOrThrow(_cursor, "puzzleCode");
                    final List<GameRecord> _result = new ArrayList<GameRecord>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final GameRecord _item;
                        _item = new GameRecord();
                        final long _tmpGameId;
                        _tmpGameId = _cursor.getLong(_cursorIndexOfGameId);
                        _item.gameId = _tmpGameId;
                        final int _tmpPuzzleId;
                        _tmpPuzzleId = _cursor.getInt(_cursorIndexOfPuzzleId);
                        _item.puzzleId = _tmpPuzzleId;
                        final int _tmpNumber;
                        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
                        _item.number = _tmpNumber;
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        _item.title = _tmpTitle;
                        final String _tmpStatus;
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        _item.status = _tmpStatus;
                        final String _tmpPgn;
                        _tmpPgn = _cursor.getString(_cursorIndexOfPgn);
                        _item.pgn = _tmpPgn;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Same lookup as getPuzzleCode, but for the name column. It returns null when no row matches.
     */
    public String getPuzzleName(long newPuzzleId, int puzzleId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT puzzleName FROM puzzlelist WHERE newPuzzleId==? AND puzzleId==?", 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, newPuzzleId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, puzzleId);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public int getTotalPuzzle(long puzzleId) {
        // Reads from the puzzle table by its id, not from puzzlelist. An unknown id returns 0, the
        // same result as a stored total of 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT totalPuzzle FROM puzzle WHERE id==?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, puzzleId);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the status of the game matched by both keys, or null when there is no such row. This
     * value is the text that countByPuzzleIdAndStatus compares against.
     */
    public String getPuzzleStatus(long newPuzzleId, int puzzleId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT puzzleStatus FROM puzzlelist WHERE newPuzzleId==? AND puzzleId==?", 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, newPuzzleId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, puzzleId);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Sets the status of one game of a set through updateAdapter, in a transaction.
     */
    public void updatePuzzleStatus(String status, long newPuzzleId, int puzzleId) {
        // The check runs before the shared statement is borrowed, so a misuse fails without
        // holding it.
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.updateAdapter.acquire();
        int _argIndex = 1;
        // status must not be null. Unlike the count query there is no bindNull branch, and
        // bindString does not accept null.
        _stmt.bindString(_argIndex, status);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, newPuzzleId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, puzzleId);
        // The change commits only if executeUpdateDelete returns normally; otherwise
        // endTransaction rolls it back. If no row matches the key pair, nothing changes and no
        // error is raised.
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // The shared statement is handed back only after the transaction has ended, so the
            // next caller can borrow it.
            this.updateAdapter.release(_stmt);
        }
    }
}
