/*
 * Robolectric tests that play column match through Players.match, dropping tiles from the topSlots
 * field onto the leftSlots field. A fully right play of test 5 ends at state 21, and one wrong
 * drop in test 6 ends at 22. A further test edits the questions so that some items have no word.
 */
package app.quiz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.Host;
import app.Journey;
import app.model.LineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Column match: drag each word onto the slot beside the item it goes with. */
@RunWith(RobolectricTestRunner.class)
public class ColumnMatchTest {

    @Test
    public void matchingEveryWordPassesTheTest() {
        // Each tile is dropped on the slot whose description matches, ignoring case.
        ColumnMatchActivity game = Players.play(5, true, (g, right) -> Players.match(g, "topSlots", "leftSlots", right));
        assertEquals(21, Players.state(game, 5));
    }

    @Test
    public void aWrongDropCountsAMistakeAndFailsTheTest() {
        ColumnMatchActivity game = Players.play(6, false, (g, right) -> Players.match(g, "topSlots", "leftSlots", right));
        assertEquals(22, Players.state(game, 6));
    }

    @Test
    public void itemsWithoutAWordGetNoTileAndTheOthersStillPassTheTest() {
        ColumnMatchActivity game = Players.play(5, true, card -> {
            // Blank entries at positions 0 and 2 of answer A leave those items without a tile; the
            // two remaining pairs still pass the test.
            card.getAnswers()[0] = " ,cat, ,dog";
            card.getAnswers()[1] = "quack,meow,oink,woof";
        }, (g, right) -> Players.match(g, "topSlots", "leftSlots", right));
        assertEquals(21, Players.state(game, 5));
    }

    @Test
    public void linesJoinTheSlotsToTheirItems() {
        ColumnMatchActivity game = Journey.play(5);
        // The overlay layout holds a LineView that draws the joining lines.
        assertNotNull(Host.find(game.overlayLayout, LineView.class));
    }
}
