package app.puzzle.model;

/**
 * One game of a puzzle set; pgn holds the game, its start position in the FEN tag.
 */
public class GameRecord {
    public long gameId;
    public String title;
    public int puzzleId;
    public int number;
    public String pgn;
    public String status;

    public int getNewPuzzleId() {
        return number;
    }

    public String getPgn() {
        return pgn;
    }

    public int getMainPuzzleId() {
        return puzzleId;
    }

}
