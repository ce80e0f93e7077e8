package app.puzzle.model;

/**
 * One row of the puzzle list; status holds the count PuzzleObserver fills in.
 */
public class PuzzleItem {
    public long puzzleId;
    public int rating;
    public int moveCount;
    public String name;
    public String source;
    public int status;

    public int getStatus() {
        return status;
    }
}
