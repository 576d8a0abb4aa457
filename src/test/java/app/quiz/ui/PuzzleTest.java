/*
 * Plays the ordering puzzle's tests 9 and 10 through Players with Players::order as the move, once
 * right and once wrong, and checks the state Players.state then reads for each test: 21 after the
 * right play, 22 after the wrong one.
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

/** The ordering puzzle: drag the tiles into the target row in the right order. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {

    @Test
    public void theRightOrderPassesTheTest() {
        PuzzleActivity game = Players.play(9, true, Players::order);
        assertEquals(21, Players.state(game, 9));
    }

    @Test
    public void aWrongOrderShowsWrongAndFailsTheTest() {
        PuzzleActivity game = Players.play(10, false, (g, right) -> {
            Players.order(g, right);
            if (!right) {
                // On a wrong pass, the target row must hold a view drawn with wrong_background.
                assertNotNull(Host.withBackground(g.findViewById(ViewIds.targetRow), R.drawable.wrong_background));
            }
        });
        assertEquals(22, Players.state(game, 10));
    }
}
