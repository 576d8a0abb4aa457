/*
 * Drives the multiple-choice game under Robolectric: tests 1 and 2 are played right and wrong
 * through Players::tap, while the other tests open test 1 with Journey.play and work the screen
 * directly. They check answer colours, the components' animation, the explanation's link, the
 * chronometer's time limit, the random exam pool, retry, the back dialog and the sound setting
 * kept in ConfigDao.
 */
package app.quiz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;

import app.Host;
import app.Journey;
import app.R;
import app.ViewIds;
import app.data.store.ConfigDao;
import app.data.store.TopicDao;
import app.model.Question;
import app.start.Program;
import app.start.TapQuiz;
import app.start.Topics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

/** The multiple-choice test, played from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class TapQuizTest {

    @Test
    public void rightAnswersPassTheTest() {
        TapQuizActivity game = Players.play(1, true, (g, right) -> {
            // The question and its answers are shown decoded.
            assertTrue(g.sectionItem.getTitle().startsWith("Which is the capital of"));
            // The right answer must be one of the listed answers, which the colour and click tests
            // rely on when they look up its index.
            assertTrue(Arrays.asList(g.sectionItem.getAnswers()).contains(g.sectionItem.getAnswer()));
            Players.tap(g, right);
        });
        // Two questions are counted right after the right play.
        assertEquals(2, game.exam.countRight());
        assertEquals(21, Players.state(game, 1));
    }

    @Test
    public void aWrongAnswerFailsTheTest() {
        TapQuizActivity game = Players.play(2, false, Players::tap);
        assertEquals(22, Players.state(game, 2));
    }

    @Test
    public void rightAndWrongAnswersShowTheirColours() {
        TapQuizActivity game = Journey.play(1);
        Players.tap(game, false);
        LinearLayout buttons = game.findViewById(ViewIds.answersLayout);
        // The wrong tap is expected on the button after the right one, wrapping round four
        // buttons: with the right answer at index 3 this gives (3 + 1) % 4 = 0.
        int wrong = (Arrays.asList(game.sectionItem.getAnswers()).indexOf(game.sectionItem.getAnswer()) + 1) % 4;
        assertEquals(R.drawable.lexical_drills_background, shadowOf(buttons.getChildAt(wrong).getBackground()).getCreatedFromResId());
        // The retry and exit buttons show.
        assertEquals(View.VISIBLE, game.findViewById(R.id.nextButton).getVisibility());
        Players.tap(game, true);
    }

    @Test
    public void componentsAnimateOnARightAnswer() {
        TapQuizActivity game = Journey.play(1);
        // The first component's layout is taken before the click, so the check is on that same
        // view's animation.
        LinearLayout component = game.components.get(0).getLayout();
        assertNotNull(component);
        int right = Arrays.asList(game.sectionItem.getAnswers()).indexOf(game.sectionItem.getAnswer());
        ((LinearLayout) game.findViewById(ViewIds.answersLayout)).getChildAt(right).performClick();
        assertTrue(component.getAnimation() instanceof AnimationSet);
    }

    @Test
    public void aLinkInTheExplanationOpensItsPage() {
        TapQuizActivity game = Journey.play(1);
        // The summary is replaced before answering, so the popup shows a text whose parenthesised
        // address is expected to become a link.
        game.sectionItem.setSummary("Madrid (in the centre) is the capital (https://example.org/madrid)");
        int right = Arrays.asList(game.sectionItem.getAnswers()).indexOf(game.sectionItem.getAnswer());
        ((LinearLayout) game.findViewById(ViewIds.answersLayout)).getChildAt(right).performClick();
        ViewGroup text = (ViewGroup) ((ViewGroup) Host.withBackground(game.findViewById(ViewIds.gameLayout), R.drawable.popup_background)).getChildAt(0);
        View key = text.getChildAt(0);
        // Walks down the first child of each level until it reaches a view with a click listener,
        // which should be the link.
        while (!key.hasOnClickListeners()) {
            key = ((ViewGroup) key).getChildAt(0);
        }
        key.performClick();
        // Host.next gives the intent the click started, whose data is the address taken from the
        // summary.
        assertEquals("https://example.org/madrid", Host.next(game).getDataString());
    }

    @Test
    public void theTimerEndsTheQuestion() {
        TapQuizActivity game = Journey.play(1);
        // The chronometer ticks once a second; Robolectric's window stops it, so the ticks are
        // given here.
        android.widget.Chronometer timer = game.findViewById(ViewIds.timerView);
        // One tick per second of the configured limit; with a limit of 30 the listener runs 30
        // times, and the test expects the question to have ended by then.
        for (int second = 0; second < Program.config().getTimeLimit(); second++) {
            timer.getOnChronometerTickListener().onChronometerTick(timer);
        }
        // The toast text is the time-up string with a period added, and the timed-out question
        // counts as one wrong answer.
        assertEquals(game.getString(app.StringIds.timeUpMessage) + ".", ShadowToast.getTextOfLatestToast());
        assertEquals(1, game.exam.countWrong());
    }

    @Test
    public void theExamPlaysRandomQuestionsOnceEveryTopicIsDone() {
        Topics topics = Journey.topics();
        TopicDao dao = new TopicDao(topics, Program.config());
        // Every topic except those of game type 100 is given state 2 through the DAO, which the
        // test treats as every topic being done.
        for (Question topic : dao.getAllTopics()) {
            if (topic.getGameType() != 100) {
                dao.setState(topic, 2);
            }
        }
        Intent exam = Journey.exam(topics);
        assertEquals(TapQuiz.class.getName(), exam.getComponent().getClassName());
        TapQuizActivity game = Host.open(TapQuiz.class, exam);
        // The questions of the topics in the random pool: multiple choice and fill in the blanks.
        assertEquals(8, game.exam.getTotal());
        // Collects the topic of each loaded card; only topics 1 and 7 may appear, however the
        // eight questions were drawn.
        HashSet<Integer> topicsAsked = new HashSet<>();
        for (app.model.Card card : game.questionList) {
            topicsAsked.add(card.getTopicId());
        }
        assertEquals(new HashSet<>(Arrays.asList(1, 7)), topicsAsked);
    }

    @Test
    public void retryStartsTheTestAgain() {
        TapQuizActivity game = Journey.play(1);
        Players.tap(game, false);
        // After a wrong answer, nextButton closes this game and starts TapQuiz again.
        game.findViewById(R.id.nextButton).performClick();
        assertTrue(game.isFinishing());
        assertEquals(TapQuiz.class.getName(), Host.next(game).getComponent().getClassName());
    }

    @Test
    public void backAsksAndLeavesTheTest() {
        TapQuizActivity game = Journey.play(1);
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.do_you_want_to_stop), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Host.pass(100) runs before the check, so finishing may follow the click after a delay.
        Host.pass(100);
        assertTrue(game.isFinishing());
    }

    @Test
    public void soundButtonTurnsTheSoundOffAndOn() {
        TapQuizActivity game = Journey.play(1);
        View sound = game.findViewById(R.id.soundButton);
        sound.performClick();
        // A new ConfigDao reads the stored value each time, so the toggle must be saved at once,
        // not only shown on the button.
        assertEquals("no", new ConfigDao(game).getConfig("Configuracion_reproducirSonido").getValue());
        assertEquals(R.drawable.icono_altavoz_off, shadowOf(sound.getBackground()).getCreatedFromResId());
        sound.performClick();
        assertEquals("yes", new ConfigDao(game).getConfig("Configuracion_reproducirSonido").getValue());
    }
}
