/*
 * Plays the spelling tests 11 and 13 right and test 12 wrong through Players::spell, expecting
 * state 21 after a right play and 22 after a wrong one, then plays test 11 by hand to check the
 * hint and the colour of a placed letter.
 */
package app.quiz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import app.Host;
import app.Journey;
import app.ViewIds;
import app.model.SelectableView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Spelling: put the letter tiles in the word's slots (type 12), or fill in the blanks (type 14). */
@RunWith(RobolectricTestRunner.class)
public class SpellingTest {

    @Test
    public void spellingEveryWordPassesTheTest() {
        SpellingActivity game = Players.play(11, true, Players::spell);
        assertEquals(21, Players.state(game, 11));
    }

    @Test
    public void aLetterInTheWrongSlotFailsTheTest() {
        SpellingActivity game = Players.play(12, false, Players::spell);
        assertEquals(22, Players.state(game, 12));
    }

    @Test
    public void fillingTheBlanksPassesTheTest() {
        SpellingActivity game = Players.play(13, true, Players::spell);
        assertEquals(21, Players.state(game, 13));
    }

    @Test
    public void placedLettersTurnGreenAndTheHintFlashesTheNextSlot() {
        SpellingActivity game = Journey.play(11);
        View hint = game.findViewById(ViewIds.hintButton);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // Host.field reads the private slots and tiles lists by name.
        List<SelectableView> slots = Host.field(game, "slots");
        hint.performClick();
        // The hint is expected to animate the first slot, the next one to fill.
        assertNotNull(slots.get(0).getView().getAnimation());
        String letter = slots.get(0).getDescription();
        List<SelectableView> tiles = Host.field(game, "tiles");
        // Drops only the first tile whose description matches the slot's letter, ignoring case.
        for (SelectableView tile : tiles) {
            if (tile.getDescription().equalsIgnoreCase(letter)) {
                Host.drop(tile.getView(), slots.get(0).getView());
                break;
            }
        }
        // The slot must show the drawable named letra_, then the letter, then _verde, found by
        // name at run time; for a letter a that is letra_a_verde.
        assertEquals(game.getResources().getIdentifier("letra_" + letter + "_verde", "drawable", game.getPackageName()),
                shadowOf(slots.get(0).getView().getBackground()).getCreatedFromResId());
    }
}
