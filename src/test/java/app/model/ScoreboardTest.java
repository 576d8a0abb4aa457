/*
 * Plain JUnit tests of Scoreboard, built by the board helper from a question total, a pass percent
 * and a ratio flag. They check the pass threshold, the mistake allowance, right and wrong marks,
 * and the mark out of ten.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules a test's result rests on: the pass goal, the mistake limit and the mark. */
public class ScoreboardTest {

    private static Scoreboard board(int total, int percent, boolean ratio) {
        Scoreboard board = new Scoreboard("", "", percent, ratio);
        board.setTotal(total);
        return board;
    }

    @Test
    public void passGoalIsThePercentOfTheQuestionsRoundedAndAtLeastOne() {
        // 7 at 60% is 4.2, giving 4; 2 at 80% is 1.6, giving 2; 1 at 40% is 0.4, raised to 1; 10
        // at 90% is 9.
        assertEquals(4, board(7, 60, false).getThreshold());
        assertEquals(2, board(2, 80, false).getThreshold());
        assertEquals(1, board(1, 40, false).getThreshold());
        assertEquals(9, board(10, 90, false).getThreshold());
    }

    @Test
    public void mistakeLimitIsWhatThePassGoalLeavesAndMinusOneWhenNothingIsLeft() {
        // 7 questions minus a threshold of 4 leaves 3 mistakes; 2 minus 2 leaves none, which reads
        // as -1.
        assertEquals(3, board(7, 60, false).getExcess());
        assertEquals(-1, board(2, 80, false).getExcess());
    }

    @Test
    public void passingNeedsTheGoalOfRightMarks() {
        Scoreboard board = board(3, 60, false);
        // 60% of 3 is 1.8, so two right marks are needed; one right and one wrong do not reach it.
        board.markRight(1);
        board.markWrong(2);
        assertFalse(board.reachedThreshold());
        board.markRight(3);
        assertTrue(board.reachedThreshold());
        assertEquals(2, board.countRight());
        assertEquals(1, board.countWrong());
        assertTrue(board.isAnswered(2));
        assertFalse(board.isAnswered(4));
    }

    @Test
    public void markIsRightAnswersOutOfTenInRatioModeOnly() {
        Scoreboard board = board(7, 60, true);
        for (int i = 1; i <= 4; i++) {
            board.markRight(i);
        }
        // 4 right out of 7 is about 5.7 out of ten, shown as 6; without ratio mode the mark stays
        // UNSET.
        assertEquals(6, board.getRatio());
        assertEquals(Scoreboard.UNSET, board(7, 60, false).getRatio());
        assertEquals(5, board.getThresholdPercent());
    }
}
