package app.quiz.ui;

import static org.junit.Assert.assertEquals;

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
}
