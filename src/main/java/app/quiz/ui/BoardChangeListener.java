/*
 * Callback for notice that a game board has changed.
 */
package app.quiz.ui;

public interface BoardChangeListener {
    void onBoardChanged();
}
