/*
 * Checks the game-services flow in Robolectric with Play services reported available: sign-in on
 * the first start, the menu's games panel, the leaderboard and achievement screens, score and
 * achievement submission after a passed test, the course achievement, and pulling progress from
 * the account. Each test starts signed out with empty score and achievement maps, which are static
 * and would otherwise carry over between tests. Most tests drive the real screens through Journey
 * and Host and read the outcome back from those maps or from the app's stores.
 */
package app.gameservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.Host;
import app.Journey;
import app.data.store.TemaDao;
import app.data.store.TopicDao;
import app.model.Question;
import app.quiz.ui.Players;
import app.res.ActivityViewIds;
import app.start.Launcher;
import app.start.Menu;
import app.start.Program;
import app.start.Topics;
import app.ui.AppSettings;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Sign-in, leaderboard, achievements and progress sync, with Play services there. */
@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {

    /**
     * Resets the static sign-in and game-services state, and pauses frames so endless animations
     * do not run while screens are built.
     */
    @Before
    public void playServicesThere() {
        com.google.android.gms.common.GoogleApiAvailability.setAvailable(true);
        GoogleSignIn.signedIn = null;
        Games.scores.clear();
        Games.achievements.clear();
        Host.pauseFrames();
    }

    @After
    public void playServicesGone() {
        // Reports Play services gone again so that later test classes do not find them available.
        com.google.android.gms.common.GoogleApiAvailability.setAvailable(false);
    }

    /** The screen the activity asked for with this request code, or null. */
    private static ShadowActivity.IntentForResult asked(Activity activity, int requestCode) {
        // Lets queued and delayed work run first so that a request it starts is already recorded.
        Host.pass(50);
        ShadowActivity.IntentForResult asked;
        // Drains the for-result requests in order and returns the first with the code; earlier
        // requests with other codes are consumed and lost.
        while ((asked = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (asked.requestCode == requestCode) {
                return asked;
            }
        }
        return null;
    }

    /** Starts the app and answers its sign-in screen; data null cancels it. Returns the splash. */
    private static Launcher start(Intent reply) {
        Launcher splash = Robolectric.buildActivity(Launcher.class).setup().get();
        // If the splash asked for no request with code 101, signIn is null and the next line fails
        // with a NullPointerException.
        ShadowActivity.IntentForResult signIn = asked(splash, 101);
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, signIn.intent.getAction());
        shadowOf(splash).receiveResult(signIn.intent, Activity.RESULT_OK, reply);
        // Gives the splash time to handle the result and start the menu.
        Host.pass(100);
        return splash;
    }

    @Test
    public void theFirstStartSignsInAndOpensTheMenuOnce() {
        Launcher splash = start(GoogleSignIn.answer("Player"));
        // started drains every intent the splash started, so if the menu were started twice the
        // count would be 2 and the test would fail.
        assertEquals(1, Host.started(splash, Menu.class));
    }

    @Test
    public void aCancelledSignInOpensTheMenuToo() {
        Launcher splash = start(null);
        // Even without an account, the splash still starts the menu exactly once.
        assertEquals(1, Host.started(splash, Menu.class));
    }

    @Test
    public void signingOutAndInSwitchesTheGamesPanel() {
        start(GoogleSignIn.answer("Player"));
        // The controller is kept so the menu can be paused and resumed after the second sign-in.
        ActivityController<Menu> controller = Robolectric.buildActivity(Menu.class).setup();
        Menu menu = controller.get();
        // While signed in, the games panel and leaderboard show, at least one score row is drawn,
        // and the login box is hidden.
        assertEquals(View.VISIBLE, menu.findViewById(ActivityViewIds.gamesPanel).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(ActivityViewIds.leaderboardLayout).getVisibility());
        assertTrue(((ViewGroup) menu.findViewById(ActivityViewIds.scoreLayout)).getChildCount() > 0);
        assertEquals(View.GONE, menu.findViewById(ActivityViewIds.loginBox).getVisibility());

        menu.findViewById(ActivityViewIds.buttonSignOut).performClick();
        Host.pass(50);
        assertEquals(View.VISIBLE, menu.findViewById(ActivityViewIds.loginBox).getVisibility());
        assertEquals(View.GONE, menu.findViewById(ActivityViewIds.leaderboardLayout).getVisibility());

        menu.findViewById(ActivityViewIds.buttonSignIn).performClick();
        // The menu's sign-in button asks with the same request code 101 as the splash.
        ShadowActivity.IntentForResult signIn = asked(menu, 101);
        shadowOf(menu).receiveResult(signIn.intent, Activity.RESULT_OK, GoogleSignIn.answer("Player"));
        // Pausing and resuming makes the menu read the new sign-in state before its views are
        // checked.
        controller.pause().resume();
        assertEquals(View.GONE, menu.findViewById(ActivityViewIds.loginBox).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(ActivityViewIds.leaderboardLayout).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(ActivityViewIds.achievementsLayout).getVisibility());
    }

    @Test
    public void leaderboardAndAchievementsOpenTheirScreens() {
        start(GoogleSignIn.answer("Player"));
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        menu.findViewById(ActivityViewIds.buttonRanking).performClick();
        // The leaderboard screen is asked for with code 9004 and carries the id set in
        // Program.answers; the achievements screen uses 9003.
        assertEquals("leaderboard_points", asked(menu, 9004).intent.getStringExtra("leaderboard"));
        menu.findViewById(ActivityViewIds.buttonRewards).performClick();
        assertNotNull(asked(menu, 9003));
    }

    @Test
    public void passingATestSubmitsItsScoreAndUnlocksItsAchievement() {
        // Only the call's effect on the fake sign-in state matters here; the returned intent is
        // dropped.
        GoogleSignIn.answer("Player");
        app.quiz.ui.TapQuizActivity game = Journey.play(1);
        // The score shows in the title bar.
        assertNotNull(Host.withBackground(game.findViewById(app.R.id.messageContainer), app.R.drawable.score_background_default));
        // Taps a right answer for each question until the exam reports that it is finished.
        while (!game.exam.isFinished()) {
            Players.tap(game, true);
            Players.settle(game);
        }
        Players.finish(game);
        // Test 1 maps to the achievement "test_1" through the loop in Program.answers.
        assertEquals(Achievement.STATE_UNLOCKED, Games.achievements.get("test_1").intValue());
        // Two right answers at two points, and ten for passing.
        assertEquals(14L, Games.scores.get("leaderboard_points").longValue());
    }

    @Test
    public void finishingTheCourseUnlocksItsAchievement() {
        GoogleSignIn.answer("Player");
        Topics topics = Journey.topics();
        // Sets every topic to state 2 directly in the store, without playing any of them.
        TopicDao dao = new TopicDao(topics, Program.config());
        for (Question topic : dao.getAllTopics()) {
            dao.setState(topic, 2);
        }
        // A second visit to the topic screen rereads the states, which changed after the first
        // visit opened it.
        Journey.topics();
        assertEquals(Achievement.STATE_UNLOCKED, Games.achievements.get("achievement_course").intValue());
    }

    @Test
    public void anAchievementOfTheAccountMarksItsTestDoneOnTheNextStart() {
        // Seeds the fake account before the first start so that the splash's sync has progress to
        // pull.
        Games.achievements.put("test_3", Achievement.STATE_UNLOCKED);
        Games.scores.put("leaderboard_points", 50L);
        Launcher splash = start(GoogleSignIn.answer("Player"));
        // After sign-in, the splash stores test 3's state as 21 and copies the account's 50 points
        // into the local settings.
        assertEquals(21, new TemaDao(splash, Program.config()).findByTestId(3).getState().intValue());
        assertEquals(50, new AppSettings(splash, Program.config()).getLeaderboardScore());
    }
}
