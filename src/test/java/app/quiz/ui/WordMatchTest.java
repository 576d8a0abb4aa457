/*
 * Plays the word-match tests 15 and 16 through Players.match on the game's tiles and slots fields,
 * checks that a picture with a blank word still lets both tests pass, and checks the speaker's
 * sound and the sound player's shared-answer rule.
 */
package app.quiz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.Host;
import app.Journey;
import app.R;
import app.model.Card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Word match: drag each word onto the slot under its picture; the speaker plays the question. */
@RunWith(RobolectricTestRunner.class)
public class WordMatchTest {

    @Test
    public void matchingEveryWordPassesTheTest() {
        WordMatchActivity game = Players.play(15, true, (g, right) -> Players.match(g, "tiles", "slots", right));
        assertEquals(21, Players.state(game, 15));
    }

    @Test
    public void aWrongDropCountsAMistakeAndFailsTheTest() {
        WordMatchActivity game = Players.play(16, false, (g, right) -> Players.match(g, "tiles", "slots", right));
        assertEquals(22, Players.state(game, 16));
    }

    @Test
    public void picturesWithoutAWordGetNoSlotAndTheOthersStillPassTheTest() {
        // Both tests, as the blank picture's place is drawn at random.
        for (int test = 15; test <= 16; test++) {
            WordMatchActivity game = Players.play(test, true, card -> {
                // The answer strings are comma-separated lists read in step: three picture names
                // and three words, the first word a single space, so the first picture has no
                // word.
                card.getAnswers()[0] = "imagen_spain,imagen_cat,imagen_dog";
                card.getAnswers()[1] = " ,cat,dog";
            }, (g, right) -> Players.match(g, "tiles", "slots", right));
            // Test 16, failed in the test above when played wrong, must pass here when played
            // right.
            assertEquals(21, Players.state(game, test));
        }
    }

    @Test
    public void theSpeakerPlaysTheQuestionsAudio() {
        WordMatchActivity game = Journey.play(15);
        android.view.View speaker = Host.withBackground(game.overlayLayout, R.drawable.sound_button);
        Players.reachable(game, speaker);
        speaker.performClick();
        int audio = game.getResources().getIdentifier(game.sectionItem.getAudio(), "raw", game.getPackageName());
        // The private soundPool field is read so Robolectric's shadow can tell whether the
        // question's raw resource was played.
        assertTrue(shadowOf((android.media.SoundPool) Host.field(game.soundPlayer, "soundPool")).wasResourcePlayed(audio));
        // Questions share their answer when all that have one give the same, whichever comes first.
        ArrayList<Card> answers = new ArrayList<>();
        for (String answer : new String[] {"", "cat", "cat"}) {
            answers.add(new Card());
            answers.get(answers.size() - 1).setAnswer(answer);
        }
        // An empty answer is skipped, so "", "cat", "cat" counts as the same; with "dog" in the
        // middle it does not.
        assertTrue(game.soundPlayer.checkAnswersSame(answers));
        answers.get(1).setAnswer("dog");
        assertFalse(game.soundPlayer.checkAnswersSame(answers));
    }
}
