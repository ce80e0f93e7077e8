package chess.ui.game;

/**
 * A move of the game, as its SAN.
 */
public class Move {
    public String notation;

    public Move(String notation) {
        this.notation = notation;
    }
}
