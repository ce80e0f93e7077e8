/*
 * Wraps the Room puzzle DAO from the app database. The count and list queries pass straight
 * through, while insert writes one GameRecord inside an explicit transaction. The LiveData getters
 * load lazily and notify their observers; the int counts run as blocking queries on the calling
 * thread.
 */
package app.puzzle.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import androidx.room.EntityInsertionAdapter;

import com.emp.chesspuzzle.ChessAppDatabase;

import app.data.dao.PuzzleDao;
import app.data.dao.PuzzleDaoImpl;
import app.puzzle.model.GameRecord;
import app.puzzle.model.PuzzleItem;

import java.util.List;

public class PuzzleRepository {
    public PuzzleDao database;

    public PuzzleRepository(Context application) {
        this.database = ChessAppDatabase.getDatabase(application.getApplicationContext()).puzzleDao();
    }

    public int getSavedPuzzleCount(long puzzleId){
        return database.countByPuzzleId(puzzleId);
    }

    public int getPuzzleCountByStatus(long puzzleId, String status){
        return database.countByPuzzleIdAndStatus(puzzleId, status);
    }

    public LiveData<List<PuzzleItem>> getAllPuzzles(){
        return database.getAllPuzzles();
    }

    public LiveData<List<GameRecord>> getGames(long puzzleId){
        return database.getPuzzleListByPuzzleId(puzzleId);
    }
    public void insert(GameRecord puzzle){
        GameRecord[] puzzles = new GameRecord[]{puzzle};
        // The cast needs database to be the generated PuzzleDaoImpl, because it reaches that
        // class's Room database and insertion adapter directly.
        PuzzleDaoImpl dao = (PuzzleDaoImpl) database;
        // Insert through the DAO's insertion adapter inside one transaction
        dao.database.assertNotSuspendingTransaction();
        dao.database.beginTransaction();
        try {
            EntityInsertionAdapter<GameRecord> adapter = dao.insertionAdapter;
            // The adapter's insert binds and executes each row, and hands its statement back even
            // if binding or executing a row throws.
            adapter.insert(puzzles);
            // This is reached only when insert returns, so endTransaction commits; if insert
            // throws, endTransaction in the finally block rolls the row back.
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
    }

    public int countPuzzles(long puzzleId){
       return database.getTotalPuzzle(puzzleId);
    }
}
