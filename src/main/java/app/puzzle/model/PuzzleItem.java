/*
 * Plain holder for one puzzle set as listed; getStatus returns the status field.
 */
package app.puzzle.model;

public class PuzzleItem {
    public long puzzleId;
    public int numberOfStepMate;
    public int totalPuzzle;
    public String name;
    public String pgnName;
    public int status;

    public int getStatus() {
        return status;
    }
}
