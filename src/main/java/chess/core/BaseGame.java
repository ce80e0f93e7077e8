package chess.core;

import jwtc.chess.JNI;

/**
 * A game played on the engine. dbPath is where the opening book is stored.
 */
public class BaseGame {
    public JNI engine = new JNI();
    public String dbPath;
}
