package chess.core.uci;

import java.io.PrintStream;

/**
 * An external UCI engine process. Nothing in the app starts one, so process stays null and the
 * engine is never active.
 */
public class UciEngine {
    public Process process;

    public boolean isActive() {
        return process != null;
    }

    /** Sends one command line to the running process. */
    public void sendCommand(String cmd) {
        new PrintStream(process.getOutputStream(), true).println(cmd);
    }
}
