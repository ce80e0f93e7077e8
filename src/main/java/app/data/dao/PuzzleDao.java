package app.data.dao;

import androidx.lifecycle.LiveData;

import app.puzzle.model.GameRecord;
import app.puzzle.model.PuzzleItem;

import java.util.List;

/**
 * Declares the queries PuzzleRepository calls; the others are only in PuzzleDaoImpl.
 */
public interface PuzzleDao
{
    int countByPuzzleId(long puzzleId);

    int countByPuzzleIdAndStatus(long puzzleId, String status);

    LiveData<List<PuzzleItem>> getAllPuzzles();

    LiveData<List<GameRecord>> getPuzzleListByPuzzleId(long puzzleId);

    int getTotalPuzzle(long puzzleId);
}
