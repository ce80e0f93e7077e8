/*
 * A replacement for the native chess engine (its native library cannot be had). The rule work
 * (legal moves, SAN, check and mate) is done by io.github.wolfraam:chessgame; the computer's move
 * is a plain stand-in choice, not a search.
 */
package jwtc.chess;

import io.github.wolfraam.chessgame.ChessGame;
import io.github.wolfraam.chessgame.board.Piece;
import io.github.wolfraam.chessgame.board.PieceType;
import io.github.wolfraam.chessgame.board.Square;
import io.github.wolfraam.chessgame.move.Move;
import io.github.wolfraam.chessgame.notation.NotationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Squares are 0..63 with 0 = a8 and 63 = h1; side 1 is white, side 0 black; piece types 0..5 are
 * pawn, knight, bishop, rook, queen, king. The edit board (board, turn, castling, ep, half and full
 * move counts) always mirrors the position after a move or a load; edits change only the edit board
 * until commitBoard.
 */
public class JNI {
    public static final int PLAY = 0, CHECK = 1, MATE = 2, STALEMATE = 3;
    static final String TYPES = "pnbrqk";

    /** The position to play from, with the moves played since it was set. */
    public ChessGame game;
    /** FEN piece letter per square, 0 for an empty square. */
    public char[] board = new char[64];
    public int turn, halfMoves, fullMoves;
    public String castling, ep;
    public String lastSan;
    public int lastFrom, lastTo;
    public boolean lastCapture;
    /** The opening book given to loadDB and its depth. */
    public String dbPath;
    public int dbDepth;

    public JNI() {
        newGame();
    }

    public void newGame() {
        setPosition(new ChessGame());
    }

    public void reset() {
        board = new char[64];
        turn = 1;
        castling = "-";
        ep = "-";
        halfMoves = 0;
        fullMoves = 1;
    }

    public void putPiece(int sq, int type, int side) {
        char c = TYPES.charAt(type);
        board[sq] = side == 1 ? Character.toUpperCase(c) : c;
    }

    public void removePiece(int side, int sq) {
        if (pieceAt(side, sq) != -1) board[sq] = 0;
    }

    public int pieceAt(int side, int sq) {
        char c = board[sq];
        if (c == 0 || Character.isUpperCase(c) != (side == 1)) return -1;
        return TYPES.indexOf(Character.toLowerCase(c));
    }

    public void setTurn(int side) {
        turn = side;
    }

    public void setCastlingsEPAnd50(int wKingside, int wQueenside, int bKingside, int bQueenside, int epSquare, int halfMoves) {
        String c = (wKingside == 1 ? "K" : "") + (wQueenside == 1 ? "Q" : "") + (bKingside == 1 ? "k" : "") + (bQueenside == 1 ? "q" : "");
        castling = c.isEmpty() ? "-" : c;
        ep = epSquare == -1 ? "-" : name(epSquare);
        this.halfMoves = halfMoves;
    }

    public void commitBoard() {
        setPosition(new ChessGame(toFEN()));
    }

    /** 1 when each side has one king, no pawn stands on rank 1 or 8 and the side not to move is not in check. */
    public int isLegalPosition() {
        String p = placement();
        if (count(p, 'K') != 1 || count(p, 'k') != 1) return 0;
        for (int i = 0; i < 8; i++) {
            if (Character.toLowerCase(board[i]) == 'p' || Character.toLowerCase(board[56 + i]) == 'p') return 0;
        }
        return new ChessGame(p + (turn == 1 ? " b" : " w") + " - - 0 1").isKingAttacked() ? 0 : 1;
    }

    public String toFEN() {
        return placement() + (turn == 1 ? " w " : " b ") + castling + " " + ep + " " + halfMoves + " " + fullMoves;
    }

    /** A FEN must be complete (six fields, eight ranks of eight squares) with one king a side. */
    public int loadFEN(String fen) {
        if (!fen.matches("([1-8pnbrqkPNBRQK]+/){7}[1-8pnbrqkPNBRQK]+ [wb] (-|[KQkq]{1,4}) (-|[a-h][36]) \\d+ \\d+")) return 0;
        String p = fen.substring(0, fen.indexOf(' '));
        for (String rank : p.split("/")) {
            int n = 0;
            for (char c : rank.toCharArray()) n += Character.isDigit(c) ? c - '0' : 1;
            if (n != 8) return 0;
        }
        if (count(p, 'K') != 1 || count(p, 'k') != 1) return 0;
        setPosition(new ChessGame(fen));
        return 1;
    }

    public int getTurn() {
        return turn;
    }

    public String moveToSan(int from, int to) {
        Move m = legalMove(from, to);
        return m == null ? null : game.getNotation(NotationType.SAN, m);
    }

    public int requestMove(int from, int to) {
        Move m = legalMove(from, to);
        if (m == null) return 0;
        play(m);
        return 1;
    }

    public int requestMoveSan(String san) {
        String s = san.replaceAll("[+#!?]", "");
        for (Move m : legalMoves()) {
            if (game.getNotation(NotationType.SAN, m).replaceAll("[+#]", "").equals(s)) {
                play(m);
                return 1;
            }
        }
        return 0;
    }

    /** Plays a mating move if there is one, else a capture, else the first legal move. */
    public int computerMove() {
        List<Move> moves = legalMoves();
        if (moves.isEmpty()) return 0;
        Move pick = null;
        for (Move m : moves) {
            if (pick == null && game.getNotation(NotationType.SAN, m).endsWith("#")) pick = m;
        }
        for (Move m : moves) {
            if (pick == null && isCapture(m)) pick = m;
        }
        play(pick == null ? moves.get(0) : pick);
        return 1;
    }

    public String getLastMoveSan() {
        return lastSan;
    }

    public int getLastMoveFrom() {
        return lastFrom;
    }

    public int getLastMoveTo() {
        return lastTo;
    }

    public boolean lastMoveWasCapture() {
        return lastCapture;
    }

    public int getState() {
        boolean check = game.isKingAttacked();
        if (game.getLegalMoves().isEmpty()) return check ? MATE : STALEMATE;
        return check ? CHECK : PLAY;
    }

    public int getNumBoard() {
        return game.getMoves().size();
    }

    /** There is no search thread to stop. */
    public void interrupt() {
    }

    /** There is no native state to free. */
    public void destroy() {
    }

    public void loadDB(String path, int depth) {
        dbPath = path;
        dbDepth = depth;
    }

    void setPosition(ChessGame g) {
        game = g;
        readFen(g.getFen());
        lastSan = null;
        lastFrom = -1;
        lastTo = -1;
        lastCapture = false;
    }

    void play(Move m) {
        lastSan = game.getNotation(NotationType.SAN, m);
        lastCapture = game.playMove(m) != null;
        lastFrom = index(m.from);
        lastTo = index(m.to);
        readFen(game.getFen());
    }

    /** The legal move from one square to another, promoting to a queen. */
    Move legalMove(int from, int to) {
        Move m = new Move(square(from), square(to));
        if (!game.isLegalMove(m)) m = new Move(square(from), square(to), PieceType.QUEEN);
        return game.isLegalMove(m) ? m : null;
    }

    /** The legal moves in a fixed order: by from square, then to square, queen promotion first. */
    List<Move> legalMoves() {
        List<Move> moves = new ArrayList<>(game.getLegalMoves());
        Collections.sort(moves, (a, b) -> key(a) - key(b));
        return moves;
    }

    int key(Move m) {
        int promotion = m.promotion == null || m.promotion == PieceType.QUEEN ? 0 : 1 + m.promotion.ordinal();
        return (index(m.from) * 64 + index(m.to)) * 8 + promotion;
    }

    boolean isCapture(Move m) {
        Piece p = game.getPiece(m.from);
        return game.getPiece(m.to) != null || (p.pieceType == PieceType.PAWN && m.from.x != m.to.x);
    }

    void readFen(String fen) {
        String[] f = fen.split(" ");
        int sq = 0;
        for (char c : f[0].toCharArray()) {
            if (Character.isDigit(c)) {
                for (int n = c - '0'; n > 0; n--) board[sq++] = 0;
            } else if (c != '/') {
                board[sq++] = c;
            }
        }
        turn = f[1].equals("w") ? 1 : 0;
        castling = f[2];
        ep = f[3];
        halfMoves = Integer.parseInt(f[4]);
        fullMoves = Integer.parseInt(f[5]);
    }

    String placement() {
        StringBuilder sb = new StringBuilder();
        for (int rank = 0; rank < 8; rank++) {
            int empty = 0;
            for (int file = 0; file < 8; file++) {
                char c = board[rank * 8 + file];
                if (c == 0) {
                    empty++;
                    continue;
                }
                if (empty > 0) sb.append(empty);
                empty = 0;
                sb.append(c);
            }
            if (empty > 0) sb.append(empty);
            if (rank < 7) sb.append('/');
        }
        return sb.toString();
    }

    static int count(String s, char c) {
        return s.length() - s.replace(String.valueOf(c), "").length();
    }

    static String name(int sq) {
        return "" + "abcdefgh".charAt(sq % 8) + (8 - sq / 8);
    }

    static Square square(int sq) {
        return Square.fromCoordinates(sq % 8, 7 - sq / 8);
    }

    static int index(Square s) {
        return s.x + (7 - s.y) * 8;
    }
}
