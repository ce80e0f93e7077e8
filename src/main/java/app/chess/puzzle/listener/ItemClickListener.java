package app.chess.puzzle.listener;

/**
 * Told which row of a list was tapped.
 */
public interface ItemClickListener<T> {
    void onItemClick(int position, T item);
}
