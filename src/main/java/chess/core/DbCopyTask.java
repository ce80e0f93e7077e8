package chess.core;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the bundled opening book to path, then loads it into the game's engine with the given
 * depth. When the copy fails, the failure is logged and nothing is loaded.
 */
public class DbCopyTask implements Runnable {
    public final BaseGame game;
    public final String path;
    public final InputStream in;
    public final int depth;

    public DbCopyTask(BaseGame game, String path, InputStream in, int depth) {
        this.game = game;
        this.path = path;
        this.in = in;
        this.depth = depth;
    }

    @Override
    public void run() {
        try (InputStream src = in; OutputStream out = new FileOutputStream(path)) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = src.read(buf)) > 0) out.write(buf, 0, n);
        } catch (IOException e) {
            Log.e("DbCopyTask", e.toString());
            return;
        }
        game.engine.loadDB(path, depth);
    }
}
