/*
 * Robolectric tests of the two topic screens, Topics and TopicMenu. Progress is written through
 * TemaDao (test states) and TopicDao (topic states), and a newly opened screen then shows what it
 * reads back. A screen draws from the states it reads when it opens, so most tests reopen it after
 * changing data. The tests cover tile colours, lesson intents, package selection, the locked and
 * unlocked exam card, restart, the end of the course and the review request. The last test runs
 * the same jobs on the TopicMenu form.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import app.Host;
import app.Journey;
import app.R;
import app.core.ViewIds;
import app.data.store.TemaDao;
import app.data.store.TopicDao;
import app.model.CaptionedRegion;
import app.model.Question;
import app.res.ActivityViewIds;
import app.start.Lesson;
import app.start.Program;
import app.start.TapQuiz;
import app.start.TopicMenu;
import app.start.Topics;

import com.google.android.play.core.review.ReviewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The topic screens: packages, sections, topics and test tiles; the exam card; reset; the end. */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

    /**
     * Sets every topic to state 2. When withExam is false, topics of game type 100 are left as
     * they are: the tests pass false to unlock the exam card without finishing the course, and
     * true to finish it.
     */
    private static void allTopicsDone(ListActivity screen, boolean withExam) {
        TopicDao topics = new TopicDao(screen, Program.config());
        for (Question topic : topics.getAllTopics()) {
            if (withExam || topic.getGameType() != 100) {
                topics.setState(topic, 2);
            }
        }
    }

    /**
     * Uses Robolectric's shadow to get the resource id the background was created from, so it can
     * be compared with R.drawable constants.
     */
    private static int drawable(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Goes through the menu first, then opens TopicMenu with an explicit intent.
     */
    private static TopicMenu topicMenu() {
        Journey.menu();
        return Host.open(TopicMenu.class, new Intent(RuntimeEnvironment.getApplication(), TopicMenu.class));
    }

    @Test
    public void aTestTileOpensTheLessonWithTheTestsDetails() {
        Topics topics = Journey.topics();
        // The list shows three tiles, and the button row holds three package buttons.
        assertEquals(3, topics.getListView().getAdapter().getCount());
        assertEquals(3, ((ViewGroup) topics.findViewById(ViewIds.topicButtons)).getChildCount());
        // Tapping tile 3 yields a Lesson intent whose serializable extras carry the region, topic,
        // test and section. The assertions pin these as region 3 of game type 26, topic 2, test 3
        // and section 1.
        Intent lesson = Journey.tap(topics, 3);
        assertEquals(Lesson.class.getName(), lesson.getComponent().getClassName());
        CaptionedRegion ficha = (CaptionedRegion) lesson.getSerializableExtra("fichaMapaSeleccionado");
        assertEquals(3, ficha.getId());
        assertEquals(26, ficha.getGameType());
        assertEquals(2, ((Question) lesson.getSerializableExtra("temaSeleccionado")).getIdentifier().intValue());
        assertEquals(3, ((app.model.Answer) lesson.getSerializableExtra("testSeleccionado")).getKey().intValue());
        assertEquals(1, ((app.model.Evaluation) lesson.getSerializableExtra("seccionSeleccionada")).getId());
    }

    @Test
    public void aTilesColourFollowsItsTestsState() {
        Topics topics = Journey.topics();
        TemaDao tests = new TemaDao(topics, Program.config());
        // State 21 gives the approved background and 22 the failed one; a test left alone keeps
        // the plain background.
        tests.updateEstadoByTest(1, 21);
        tests.updateEstadoByTest(2, 22);
        // Reopened so that the tiles are drawn from the new states.
        topics = Journey.topics();
        assertEquals(R.drawable.forma_boton_elige_tema_aprobado, drawable((View) Journey.tile(topics, 1).getParent()));
        assertEquals(R.drawable.forma_boton_elige_tema_suspendido, drawable((View) Journey.tile(topics, 2).getParent()));
        View pending = (View) Journey.tile(topics, 3).getParent();
        assertEquals(R.drawable.forma_boton_elige_tema, drawable(pending));
        // A pending tile also carries an animation.
        assertNotNull(pending.getAnimation());
    }

    @Test
    public void aPackageButtonSelectsItsPackage() {
        Topics topics = Journey.topics();
        View second = ((ViewGroup) topics.findViewById(ViewIds.topicButtons)).getChildAt(1);
        second.performClick();
        // The clicked package button gets a ColorDrawable background in selectedColor.
        assertEquals(topics.getResources().getColor(R.color.selectedColor, null), ((ColorDrawable) second.getBackground()).getColor());
    }

    @Test
    public void theExamCardIsLockedUntilEveryTopicIsDone() {
        Topics topics = Journey.topics();
        // Before the topics are done, the exam button only shows a dialog with the achievements
        // label.
        Journey.examButton(topics).performClick();
        AlertDialog locked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(topics.getString(R.string.labelAchievements), shadowOf(locked).getMessage().toString());
        allTopicsDone(topics, false);
        // A new screen is needed so that the unlocked state is read.
        Intent exam = Journey.exam(Journey.topics());
        assertEquals(TapQuiz.class.getName(), exam.getComponent().getClassName());
        // The exam intent carries a region marked special.
        assertTrue(((CaptionedRegion) exam.getSerializableExtra("fichaMapaSeleccionado")).isSpecial());
    }

    @Test
    public void restartSetsEveryTestPending() {
        Topics topics = Journey.topics();
        TemaDao tests = new TemaDao(topics, Program.config());
        tests.updateEstadoByTest(1, 21);
        // Gives test 1 and topic 1 progress before the restart button is checked and clicked.
        new TopicDao(topics, Program.config()).setState(new TopicDao(topics, Program.config()).getById(1), 1);
        View restart = topics.findViewById(ViewIds.restartButton);
        assertEquals(View.VISIBLE, restart.getVisibility());
        restart.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the reset run before the states are read.
        Host.pass(50);
        assertEquals(0, tests.countByEstado(21));
        assertEquals(0, new TopicDao(topics, Program.config()).getById(1).getState().intValue());
        // After the restart the screen launches Topics again.
        assertEquals(Topics.class.getName(), Host.next(topics).getComponent().getClassName());
    }

    @Test
    public void finishingTheCourseCelebratesAndOffersToStartAgain() {
        Topics topics = Journey.topics();
        allTopicsDone(topics, true);
        topics = Journey.topics();
        // Finishing every topic, the exam included, fills the animation layout with 25 views and
        // shows a dialog offering to start again.
        assertEquals(25, ((ViewGroup) topics.findViewById(ViewIds.animationLayout)).getChildCount());
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(topics.getString(R.string.labelOfferAgain), shadowOf(again).getMessage().toString());
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.pass(50);
        // Accepting the offer resets topic 1 to 0 and starts exactly one new Topics.
        assertTrue(new TopicDao(topics, Program.config()).getById(1).getState() == 0);
        assertEquals(1, Host.started(topics, Topics.class));
    }

    @Test
    public void aReviewIsAskedOnceMoreThanThreeTestsArePassed() {
        Topics topics = Journey.topics();
        // flows is a static counter of review requests; it is set to zero so that counts from
        // other tests do not carry over.
        ReviewManager.flows = 0;
        TemaDao tests = new TemaDao(topics, Program.config());
        for (int test = 1; test <= 3; test++) {
            tests.updateEstadoByTest(test, 21);
        }
        // Three passed tests are not enough: reopening the screen requests no review. The fourth
        // pass leads to exactly one request.
        Host.pass(100);
        Journey.topics();
        assertEquals(0, ReviewManager.flows);
        tests.updateEstadoByTest(4, 21);
        Journey.topics();
        assertEquals(1, ReviewManager.flows);
    }

    @Test
    public void backReturnsToTheMenu() {
        Topics topics = Journey.topics();
        topics.findViewById(ViewIds.backButton).performClick();
        // The back button finishes the screen instead of starting a new one.
        assertTrue(topics.isFinishing());
    }

    @Test
    public void theUnitMenuFormRunsTheSameJobs() {
        // The TopicMenu form shows the locked exam with lockedMessage and the finished course with
        // congratsMessage.
        TopicMenu screen = topicMenu();
        assertEquals(Lesson.class.getName(), Journey.tap(screen, 1).getComponent().getClassName());
        Journey.examButton(screen).performClick();
        assertEquals(screen.getString(R.string.lockedMessage), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        new TemaDao(screen, Program.config()).updateEstadoByTest(1, 21);
        // The first child of the restart container acts as the restart button.
        ViewGroup restart = screen.findViewById(ActivityViewIds.restartContainer);
        restart.getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.pass(50);
        assertEquals(0, new TemaDao(screen, Program.config()).countByEstado(21));
        allTopicsDone(screen, false);
        // Each check opens a new TopicMenu so that the screen reads the current states.
        assertEquals(TapQuiz.class.getName(), Journey.exam(topicMenu()).getComponent().getClassName());
        allTopicsDone(screen, true);
        TopicMenu finished = topicMenu();
        assertEquals(finished.getString(R.string.congratsMessage), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((ViewGroup) finished.findViewById(ActivityViewIds.homeContainer)).getChildAt(0).performClick();
        assertTrue(finished.isFinishing());
        TopicMenu again = topicMenu();
        // Opening the finished course again shows the offer dialog at once; accepting it resets
        // topic 1 and relaunches TopicMenu one time.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.pass(50);
        assertEquals(0, new TopicDao(again, Program.config()).getById(1).getState().intValue());
        assertEquals(1, Host.started(again, TopicMenu.class));
    }
}
