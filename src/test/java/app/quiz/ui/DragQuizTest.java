/*
 * Robolectric tests of the two-group game, played with Players.groups, which drops each unsorted
 * word on the first or second zone. A right play of test 7 ends at state 21, and a wrong first
 * drop in test 8 ends at 22. The last test checks what stays visible once the test is over.
 */
package app.quiz.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import app.Journey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Two groups: drag each word into zone A or zone B. */
@RunWith(RobolectricTestRunner.class)
public class DragQuizTest {

    @Test
    public void sortingEveryWordPassesTheTest() {
        DragQuizActivity game = Players.play(7, true, Players::groups);
        assertEquals(21, Players.state(game, 7));
    }

    @Test
    public void aWordInTheOtherZoneFailsTheTest() {
        DragQuizActivity game = Players.play(8, false, Players::groups);
        assertEquals(22, Players.state(game, 8));
    }

    @Test
    public void aGroupWithoutWordsLeavesTheOtherWordsToSort() {
        // Answer D becomes blanks only, so the second group has no words and the first group's
        // words are sorted alone.
        DragQuizActivity game = Players.play(7, true, card -> card.getAnswers()[3] = " , , , ", Players::groups);
        assertEquals(21, Players.state(game, 7));
    }

    @Test
    public void theComponentShownAtTheEndStaysWhenTheWindowLosesFocus() {
        DragQuizActivity game = Journey.play(7);
        // Plays right moves, settling after each, until the exam is finished; finish is not
        // called, so the screen stays open for the check.
        while (!game.exam.isFinished()) {
            Players.groups(game, true);
            Players.settle(game);
        }
        View component = game.components.get(0).getLayout();
        assertEquals(View.VISIBLE, component.getVisibility());
        // Losing window focus leaves the first component visible.
        game.onWindowFocusChanged(false);
        assertEquals(View.VISIBLE, component.getVisibility());
    }
}
