package app.quiz.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.Host;
import app.ViewIds;
import app.model.PromptLayout;
import app.model.PuzzleBoard;
import app.model.QuestionLayoutHelper;
import app.model.SelectableView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Plays a question of each game screen as a user does, rightly or wrongly. */
public final class Players {

    /** Lets the screen's delays and animations run until the next question or the result. */
    public static void settle(QuizActivity game) {
        // The waits and the animation length cover the screen's delays between one question and
        // the next.
        Host.pass(300);
        Host.animate(game.findViewById(ViewIds.gameLayout), 3000);
        Host.pass(300);
    }

    /** After the last move: the result shows, its animation runs and the screen closes. */
    public static void finish(QuizActivity game) {
        Host.pass(500);
        Host.animate(game.findViewById(ViewIds.gameLayout), 10000);
        Host.pass(100);
    }

    public static void tap(TapQuizActivity game, boolean right) {
        List<String> options = Arrays.asList(game.sectionItem.getAnswers());
        int answer = options.indexOf(game.sectionItem.getAnswer());
        LinearLayout buttons = game.findViewById(ViewIds.answersLayout);
        // The wrong tap takes the next button along, wrapping round: with four options and the
        // answer last, it taps the first.
        buttons.getChildAt(right ? answer : (answer + 1) % options.size()).performClick();
        Host.pass(200);
        if (right && !game.sectionItem.getSummary().equals("")) {
            // The explanation shows in a tooltip that a tap closes.
            game.findViewById(ViewIds.gameLayout).performClick();
        }
        // Only a right answer waits the longer delay; after a wrong one the retry and exit buttons
        // stay showing.
        if (right) {
            Host.pass(2800);
        }
    }

    public static void cards(CardGameActivity game, boolean right) {
        PromptLayout board = Host.field(game, "board");
        // Words are compared whole, so a board word that carries punctuation is treated as not in
        // the answer here.
        List<String> answer = Arrays.asList(game.sectionItem.getAnswer().split(" "));
        int[] rows = {ViewIds.firstRow, ViewIds.secondRow, ViewIds.thirdRow, ViewIds.fourthRow};
        List<List<String>> words = Arrays.asList(board.getWords1(), board.getWords2(), board.getWords3(), board.getWords4());
        for (int r = 0; r < rows.length; r++) {
            LinearLayout row = game.findViewById(rows[r]);
            for (int i = 0; i < words.get(r).size(); i++) {
                // Played rightly, this taps every answer word; played wrongly, it taps the first
                // other word and stops, making exactly one mistake.
                if (answer.contains(words.get(r).get(i)) == right) {
                    ((ViewGroup) row.getChildAt(i)).getChildAt(0).performClick();
                    if (!right) {
                        return;
                    }
                }
            }
        }
    }

    /** Fails when the game component lies over the view, where the user can't see or reach it. */
    public static void reachable(QuizActivity game, View view) {
        for (app.model.LevelData component : game.components) {
            org.junit.Assert.assertFalse(Host.covers(component.getLayout(), view));
        }
    }

    /** Drops every tile on the slot of the same name, or the first tile on another slot. */
    public static void match(QuizActivity game, String tilesField, String slotsField, boolean right) {
        List<SelectableView> tiles = Host.field(game, tilesField);
        List<SelectableView> slots = Host.field(game, slotsField);
        // Iterates over a copy, so a drop that changes the slot list can't break the loop.
        for (SelectableView slot : new ArrayList<>(slots)) {
            for (SelectableView tile : tiles) {
                // Names match regardless of case; when played wrongly, the first tile whose name
                // differs is dropped instead.
                if (tile.getDescription().equalsIgnoreCase(slot.getDescription()) == right) {
                    // Both ends must be reachable before the drop, or the user couldn't make this
                    // move.
                    reachable(game, tile.getView());
                    reachable(game, slot.getView());
                    Host.drop(tile.getView(), slot.getView());
                    if (!right) {
                        return;
                    }
                    // One tile per slot; then the next slot is handled.
                    break;
                }
            }
        }
    }

    /** Drops every word left in its zone, or the first one in the other zone. */
    public static void groups(DragQuizActivity game, boolean right) {
        List<SelectableView> options = Host.field(game, "dropSlots");
        List<SelectableView> zones = Host.field(game, "firstDropZones");
        QuestionLayoutHelper helper = Host.field(game, "questionHelper");
        for (SelectableView option : new ArrayList<>(options)) {
            // Words already placed in a zone are skipped.
            if (!option.isSelected()) {
                boolean first = helper.isInFirstList(option.getDescription());
                // Played rightly, a first-list word goes to zone 0; played wrongly, the zones
                // swap.
                Host.drop(option.getView(), zones.get(first == right ? 0 : 1).getView());
                if (!right) {
                    return;
                }
            }
        }
    }

    /** Fills the target row in the right order, or in the reverse one. */
    public static void order(PuzzleActivity game, boolean right) {
        PuzzleBoard board = Host.field(game, "level");
        List<String> expected = new ArrayList<>(board.getLabels());
        int size = expected.size();
        for (int i = 0; i < size; i++) {
            // Played wrongly, the order is reversed: with three labels, place 0 gets the last one.
            String value = expected.get(right ? i : size - 1 - i);
            // The lists are read again at each step, as a drop may change them.
            List<SelectableView> sources = Host.field(game, "sourceTiles");
            List<SelectableView> targets = Host.field(game, "targetTiles");
            for (SelectableView source : sources) {
                if (source.getDescription().equals(value)) {
                    Host.drop(source.getView(), targets.get(i).getView());
                    break;
                }
            }
        }
    }

    /** Drops the letter tiles on their slots, or one tile on a slot that wants another letter. */
    public static void spell(SpellingActivity game, boolean right) {
        List<SelectableView> slots = Host.field(game, "slots");
        List<SelectableView> tiles = Host.field(game, "tiles");
        for (SelectableView slot : new ArrayList<>(slots)) {
            if (slot.isSelected()) {
                continue;
            }
            for (SelectableView tile : tiles) {
                // A tile with no parent has already left the board and is passed over.
                if (tile.getView().getParent() != null && tile.getDescription().equalsIgnoreCase(slot.getDescription()) == right) {
                    Host.drop(tile.getView(), slot.getView());
                    if (!right) {
                        return;
                    }
                    break;
                }
            }
        }
    }

    public interface Move<T extends QuizActivity> {
        void make(T game, boolean right);
    }

    /**
     * Plays a test from the launcher to its end, rightly, or with one wrong move first, and returns
     * the state its tile reads afterwards.
     */
    public static <T extends QuizActivity> T play(int test, boolean pass, Move<T> move) {
        return play(test, pass, card -> { }, move);
    }

    /** The same, with each question of the test changed by edit before the game shows it. */
    public static <T extends QuizActivity> T play(int test, boolean pass, java.util.function.Consumer<app.model.Card> edit, Move<T> move) {
        // The edit is applied to every question of the screen before the game shows one.
        T game = app.Journey.play(test, (T screen) -> screen.questionList.forEach(edit));
        if (!pass) {
            move.make(game, false);
            // The wrong move must count exactly one mistake, so the test can fail only because of
            // it.
            org.junit.Assert.assertEquals(1, game.exam.countWrong());
            settle(game);
        }
        // At most ten rounds, so a test that never finishes ends the loop, and the check below
        // fails.
        for (int i = 0; i < 10 && !game.exam.isFinished(); i++) {
            move.make(game, true);
            settle(game);
        }
        finish(game);
        org.junit.Assert.assertTrue(game.isFinishing());
        return game;
    }

    /** The state of a test in TemaTest, which colours its tile. */
    public static int state(android.content.Context context, int test) {
        // Reads the state stored for the test, the same one the tile's colour comes from.
        return new app.data.store.TemaDao(context, app.start.Program.config()).findByTestId(test).getState();
    }
}
