/*
 * Each field copies a layout id from R, so screens can inflate the game, dialog, market and
 * promotion layouts through these names.
 */
package app;

/** Layouts of the game, dialog, market and promotion screens. */
public final class LayoutIds {
    public static final int cardGame = R.layout.card_game;
    /**
     * column_match and word_match keep snake_case names beside the camelCase rest, and callers
     * must use them as written.
     */
    public static final int column_match = R.layout.column_match;
    public static final int dragQuiz = R.layout.drag_quiz;
    public static final int feedbackDialog = R.layout.feedback_dialog;
    public static final int marketList = R.layout.market_list;
    public static final int marketListItem = R.layout.market_list_item;
    public static final int promo = R.layout.promo;
    public static final int puzzleActivity = R.layout.puzzle_activity;
    public static final int puzzleScreen = R.layout.puzzle_screen;
    public static final int tapQuiz = R.layout.tap_quiz;
    public static final int word_match = R.layout.word_match;
}
