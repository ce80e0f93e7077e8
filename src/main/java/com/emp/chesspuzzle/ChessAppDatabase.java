package com.emp.chesspuzzle;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.data.dao.PuzzleDaoImpl;

/**
 * The app's puzzle database: one instance built from the application context. Queries may run
 * on the main thread, as PuzzleObserver and the puzzle fragments run them there.
 */
public abstract class ChessAppDatabase extends RoomDatabase {
    public static ChessAppDatabase instance;

    public abstract PuzzleDaoImpl puzzleDao();

    public static synchronized ChessAppDatabase getDatabase(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), ChessAppDatabase.class, "chess_puzzle.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
