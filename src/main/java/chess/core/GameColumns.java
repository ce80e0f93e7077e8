package chess.core;

/**
 * The columns of the saved-games table.
 */
public class GameColumns {
    public static final String[] PROJECTION = {"_id", "date", "white", "black", "pgn", "rating", "event"};
}
