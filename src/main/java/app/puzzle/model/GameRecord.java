package app.puzzle.model;

/**
 * One game of a puzzle set; fen holds the starting board position.
 */
public class GameRecord {
    public long gameId;
    public String title;
    public int mode;
    public int level;
    public String fen;
    public String event;

    public int getLevel() {
        return level;
    }

    public String getFen() {
        return fen;
    }

    public int getMode() {
        return mode;
    }

}
