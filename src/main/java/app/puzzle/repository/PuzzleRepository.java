package app.puzzle.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import b.r.b_2;
import b.t.a.f;

import com.emp.chesspuzzle.ChessAppDatabase;

import app.data.dao.PuzzleDao;
import app.data.dao.PuzzleDaoImpl;
import app.puzzle.model.GameRecord;
import app.puzzle.model.PuzzleItem;

import java.util.List;

/**
 * Wraps the Room puzzle DAO; the DAO comes from the app-wide database built from the application
 * context, so no activity is held.
 */
public class PuzzleRepository {
    public PuzzleDao database;

    public PuzzleRepository(Context application) {
        this.database = ChessAppDatabase.getDatabase(application.getApplicationContext()).puzzleDao();
    }

    public int getProgress(long puzzleId){
        return database.countByPuzzleId(puzzleId);
    }

    /**
     * Only reads: returns the DAO count for this puzzle and status, and nothing is written.
     */
    public int updateProgress(long puzzleId, String status){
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
        // The cast requires the generated PuzzleDaoImpl; any other PuzzleDao implementation throws
        // ClassCastException here.
        PuzzleDaoImpl dao = (PuzzleDaoImpl) database;
        // Insert through the DAO's insertion adapter inside one transaction
        dao.roomDatabase.b();
        dao.roomDatabase.c();
        try {
            b_2<GameRecord> adapter = dao.gameInsertionAdapter;
            f statement = adapter.a();
            // The inner finally hands the statement back to the adapter even if binding or
            // executing a row throws.
            try {
                for (GameRecord item : puzzles) {
                    adapter.a(statement, item);
                    statement.b();
                }
            } finally {
                adapter.a(statement);
            }
            // Reached only after every row is bound and executed; on an exception this is skipped
            // and only the outer finally runs.
            dao.roomDatabase.m();
        } finally {
            dao.roomDatabase.e();
        }
    }

    public int countPuzzles(long puzzleId){
       return database.getTotalPuzzle(puzzleId);
    }
}
