/*
 * Robolectric tests that play the card game from the launcher through Players.play with the
 * Players.cards move. Test 3, played rightly, ends with its tile state at 21. Test 4, with one
 * wrong card first, ends at 22.
 */
package app.quiz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.Host;
import app.R;
import app.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The card game: tap the cards of the answer among the words of the question. */
@RunWith(RobolectricTestRunner.class)
public class CardGameTest {

    @Test
    public void findingEveryCardPassesTheTest() {
        CardGameActivity game = Players.play(3, true, Players::cards);
        assertEquals(21, Players.state(game, 3));
    }

    @Test
    public void aWrongCardShowsWrongAndFailsTheTest() {
        // On the wrong pass only, the move also checks that the game container shows the
        // card_wrong background.
        CardGameActivity game = Players.play(4, false, (g, right) -> {
            Players.cards(g, right);
            if (!right) {
                assertNotNull(Host.withBackground(g.findViewById(ViewIds.gameContainer), R.drawable.card_wrong));
            }
        });
        assertEquals(22, Players.state(game, 4));
    }
}
