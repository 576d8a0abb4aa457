package app.quiz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.Host;
import app.Journey;
import app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    public void theSpeakerPlaysTheQuestionsAudio() {
        WordMatchActivity game = Journey.play(15);
        android.view.View speaker = Host.withBackground(game.overlayLayout, R.drawable.sound_button);
        Players.reachable(game, speaker);
        speaker.performClick();
        int audio = game.getResources().getIdentifier(game.sectionItem.getAudio(), "raw", game.getPackageName());
        assertTrue(shadowOf((android.media.SoundPool) Host.field(game.soundPlayer, "soundPool")).wasResourcePlayed(audio));
    }
}
