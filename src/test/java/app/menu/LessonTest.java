/*
 * Walks from the topic screen into a test's lesson and checks what comes next. Test 1 shows its
 * lesson text and content with the game block clear of the arrow, and the arrow opens the tap quiz
 * with four selection extras. Test 5 goes straight to its column-match game, and the close button
 * finishes the lesson.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import app.Host;
import app.Journey;
import app.res.ActivityViewIds;
import app.start.ColumnMatch;
import app.start.Lesson;
import app.start.TapQuiz;
import app.start.Topics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lesson screen between a test tile and its game. */
@RunWith(RobolectricTestRunner.class)
public class LessonTest {

    @Test
    public void aSectionsLessonShowsAndItsArrowOpensTheGame() {
        Topics topics = Journey.topics();
        Lesson lesson = Host.open(Lesson.class, Journey.tap(topics, 1));
        String text = ((TextView) lesson.findViewById(ActivityViewIds.infoText)).getText().toString();
        assertTrue(text, text.startsWith("Quiz\nRead each question and tap the right answer."));
        assertTrue(((ViewGroup) lesson.findViewById(ActivityViewIds.contentLayout)).getChildCount() > 0);
        // The game component stands beside the lesson, clear of its arrow.
        ViewGroup levels = lesson.findViewById(ActivityViewIds.levelLayout);
        assertEquals(1, levels.getChildCount());
        Host.pass(100);
        // Passing time first lets the layout place the block before its overlap with the arrow is
        // checked.
        assertFalse(Host.covers(levels.getChildAt(0), lesson.findViewById(ActivityViewIds.thirdButton)));
        lesson.findViewById(ActivityViewIds.thirdButton).performClick();
        Intent game = Host.next(lesson);
        assertEquals(TapQuiz.class.getName(), game.getComponent().getClassName());
        // Each of the four selection extras must reach the game's intent.
        for (String extra : new String[] {"fichaMapaSeleccionado", "temaSeleccionado", "testSeleccionado", "seccionSeleccionada"}) {
            assertTrue(extra, game.getSerializableExtra(extra) != null);
        }
    }

    @Test
    public void aSectionWithoutALessonGoesStraightToItsGame() {
        Topics topics = Journey.topics();
        Lesson lesson = Host.open(Lesson.class, Journey.tap(topics, 5));
        // Test 5 has no lesson, so the lesson screen starts its game without any tap.
        assertEquals(ColumnMatch.class.getName(), Host.next(lesson).getComponent().getClassName());
    }

    @Test
    public void closeReturnsToTheTopics() {
        Lesson lesson = Host.open(Lesson.class, Journey.tap(Journey.topics(), 1));
        lesson.findViewById(ActivityViewIds.firstButton).performClick();
        assertTrue(lesson.isFinishing());
    }
}
