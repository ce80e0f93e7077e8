package chess.ui.game;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.emp.chesspuzzle.R;

import app.activity.GameActivity;

import chess.core.BaseGame;
import chess.core.uci.UciEngine;

import game.ui.board.ChessBoardView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jwtc.chess.JNI;

/**
 * The home screen's game: the engine's position, its moves and PGN tags, and the board showing it.
 * A move is made by touching a piece of the side to move, then its target square. In play mode 0
 * the engine plays the other side, its replies posted through gameListener; in mode 1 two players
 * take turns. Mate or stalemate ends the game.
 */
public class ChessGame extends BaseGame {
    public static final Pattern TAG = Pattern.compile("\\[\\s*(\\w+)\\s+\"([^\"]*)\"\\s*\\]");

    public final Activity activity;
    public ArrayList<Move> moves = new ArrayList<>();
    public Map<String, String> pgnTags = new LinkedHashMap<>();
    /** The FEN the game started from, null for the standard start. */
    public String startFen;
    /** Engine square of the selected piece, -1 when none. */
    public int selectedIndex = -1;
    /** Carries the engine's replies to the main looper; once it is null, no reply is played. */
    public Handler gameListener = new Handler(Looper.getMainLooper());
    public UciEngine uciEngine = new UciEngine();
    /** There is no engine thread to stop. */
    public boolean threadStopped = true;
    public ChessBoardView chessView;
    public int levelMode, level, levelPly;
    /** 0 against the engine, 1 two players. */
    public int playMode;
    public boolean autoFlipBoard, showMoves, playAsBlack, playVolume = true;
    /** Clocks: the time each side has used and when the running side's turn began (0 when not running). */
    public long whiteStartTime, blackStartTime, whiteMillis, blackMillis, totalMillis;
    public boolean running;

    public ChessGame(Activity activity) {
        this.activity = activity;
        chessView = new ChessBoardView(activity);
        chessView.setSquareListeners(v -> onSquareTouched(chessView.toSquare(chessView.indexOfView(v))), null);
        newGame();
    }

    public void newGame() {
        engine.newGame();
        startFen = null;
        moves.clear();
        resetTags();
        selectedIndex = -1;
        whiteMillis = 0;
        blackMillis = 0;
        refresh();
    }

    /**
     * Starts play after a new game: the clocks start from zero. Its callers run loadPreferences
     * first, which already asks the engine for a move when it has the move.
     */
    public void startPlay() {
        whiteMillis = 0;
        blackMillis = 0;
        startClock();
        refresh();
    }

    /**
     * Reads the settings the home screen and its menus store. Flipping follows the side played in
     * mode 0 and, with autoflip, the side to move in mode 1. The clocks are read back only while
     * they are stopped (after a pause), and then restarted.
     */
    public void loadPreferences(SharedPreferences prefs) {
        playMode = prefs.getInt("playMode", 0);
        playAsBlack = prefs.getBoolean("playAsBlack", false);
        autoFlipBoard = prefs.getBoolean("autoflipBoard", false);
        showMoves = prefs.getBoolean("showMoves", true);
        playVolume = prefs.getBoolean("PlayVolume", true);
        levelMode = prefs.getInt("levelMode", 0);
        level = prefs.getInt("level", 2);
        levelPly = prefs.getInt("levelPly", 2);
        chessView.setColorScheme(prefs.getInt("ColorScheme", 0));
        chessView.setFlipped(playMode == 0 ? playAsBlack : autoFlipBoard ? engine.getTurn() == 0 : prefs.getBoolean("flippedBoard", false));
        if (!running) {
            totalMillis = prefs.getLong("clockTotalMillies", 0);
            whiteMillis = prefs.getLong("clockWhiteMillies", 0);
            blackMillis = prefs.getLong("clockBlackMillies", 0);
            startClock();
        }
        if (isEngineTurn()) gameListener.post(this::engineMove);
    }

    public void refresh() {
        chessView.paintBoard(engine, new int[]{selectedIndex}, new int[]{engine.getLastMoveFrom(), engine.getLastMoveTo()});
    }

    /**
     * Touching a piece of the side to move selects it; touching another square then plays the move
     * if it is legal. Nothing happens on the engine's turn or after the game has ended.
     */
    public void onSquareTouched(int sq) {
        if (engine.getState() >= JNI.MATE || isEngineTurn()) return;
        if (engine.pieceAt(engine.getTurn(), sq) != -1) {
            selectedIndex = sq;
        } else if (selectedIndex != -1 && engine.requestMove(selectedIndex, sq) == 1) {
            moved();
        }
        refresh();
    }

    /** The engine's reply, run from gameListener. */
    public void engineMove() {
        if (gameListener == null || !isEngineTurn() || engine.computerMove() == 0) return;
        moved();
        refresh();
    }

    public boolean isEngineTurn() {
        return playMode == 0 && engine.getTurn() == (playAsBlack ? 1 : 0);
    }

    /** After a move: record it, sound it, switch the clocks, then end the game or ask for the reply. */
    public void moved() {
        selectedIndex = -1;
        moves.add(new Move(engine.getLastMoveSan()));
        GameActivity gameActivity = (GameActivity) activity;
        if (playVolume) {
            if (engine.lastMoveWasCapture()) gameActivity.playCaptureSound();
            else gameActivity.playMoveSound();
        }
        long now = System.currentTimeMillis();
        if (whiteStartTime > 0) whiteMillis += now - whiteStartTime;
        if (blackStartTime > 0) blackMillis += now - blackStartTime;
        startClock();
        if (playMode == 1 && autoFlipBoard) chessView.setFlipped(engine.getTurn() == 0);
        int state = engine.getState();
        if (state >= JNI.MATE) {
            running = false;
            pgnTags.put("Result", state == JNI.STALEMATE ? "1/2-1/2" : engine.getTurn() == 1 ? "0-1" : "1-0");
            gameActivity.showToast(activity.getString(state == JNI.MATE ? R.string.chess_mate : R.string.chess_stalemate));
        } else if (isEngineTurn()) {
            gameListener.post(this::engineMove);
        }
    }

    public void startClock() {
        long now = System.currentTimeMillis();
        whiteStartTime = engine.getTurn() == 1 ? now : 0;
        blackStartTime = engine.getTurn() == 0 ? now : 0;
        running = true;
    }

    /** Sets the "Date" tag, e.g. "2020.03.01". */
    public void setDate(long millis) {
        pgnTags.put("Date", new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(new Date(millis)));
    }

    public void resetTags() {
        pgnTags = new LinkedHashMap<>();
        for (String tag : new String[]{"Event", "Site", "Date", "Round", "White", "Black"}) pgnTags.put(tag, "?");
        pgnTags.put("Result", "*");
        setDate(System.currentTimeMillis());
    }

    /**
     * Starts the game from a FEN position, with new tags when reset is true; the start position is
     * kept in the "SetUp" and "FEN" tags. A bad FEN returns false and changes nothing.
     */
    public boolean loadFen(String fen, boolean reset) {
        if (engine.loadFEN(fen) == 0) return false;
        startFen = engine.toFEN();
        moves.clear();
        selectedIndex = -1;
        if (reset) resetTags();
        pgnTags.put("SetUp", "1");
        pgnTags.put("FEN", startFen);
        return true;
    }

    /**
     * Loads a game in PGN: its tags and its SAN moves, from the "FEN" tag's position when there is
     * one. Comments, variations, move numbers and the result are skipped. A bad start position or
     * an illegal move returns false and changes nothing.
     */
    public boolean loadPgn(String pgn) {
        Map<String, String> tags = new LinkedHashMap<>();
        String[] sans = parsePgn(pgn, tags);
        String fen = tags.get("FEN");
        if (!play(new JNI(), fen, sans, new ArrayList<>())) return false;
        moves.clear();
        play(engine, fen, sans, moves);
        startFen = fen;
        resetTags();
        pgnTags.putAll(tags);
        selectedIndex = -1;
        return true;
    }

    /**
     * Puts a PGN's tags into tags and returns its SAN moves; comments, variations, move numbers and
     * the result are skipped.
     */
    public static String[] parsePgn(String pgn, Map<String, String> tags) {
        Matcher m = TAG.matcher(pgn);
        while (m.find()) tags.put(m.group(1), m.group(2));
        String text = m.replaceAll(" ").replaceAll("\\{[^}]*\\}|;[^\\n]*|\\([^)]*\\)|\\$\\d+|\\d+\\.+|1-0|0-1|1/2-1/2|\\*", " ").trim();
        return text.isEmpty() ? new String[0] : text.split("\\s+");
    }

    public static boolean play(JNI e, String fen, String[] sans, List<Move> out) {
        if (fen == null) e.newGame();
        else if (e.loadFEN(fen) == 0) return false;
        for (String san : sans) {
            if (e.requestMoveSan(san) == 0) return false;
            out.add(new Move(e.getLastMoveSan()));
        }
        return true;
    }

    /** The tags, then the moves numbered from the start position, then the result. */
    public String exportPgn() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> tag : pgnTags.entrySet()) {
            sb.append('[').append(tag.getKey()).append(" \"").append(tag.getValue()).append("\"]\n");
        }
        sb.append('\n');
        int number = 1;
        boolean white = true;
        if (startFen != null) {
            String[] f = startFen.split(" ");
            white = f[1].equals("w");
            number = Integer.parseInt(f[5]);
        }
        for (int i = 0; i < moves.size(); i++) {
            if (white) sb.append(number).append(". ");
            else if (i == 0) sb.append(number).append("... ");
            sb.append(moves.get(i).notation).append(' ');
            if (!white) number++;
            white = !white;
        }
        return sb.append(pgnTags.get("Result")).toString();
    }
}
