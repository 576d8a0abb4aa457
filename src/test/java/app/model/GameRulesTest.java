/*
 * Plain JUnit tests, without Robolectric, of the model classes that hold each game's rules. The
 * card helper builds a Card the way a database row gives it, and each test passes that card to one
 * game's layout or board class. The tests then check what that class derives: answer order, word
 * lines, pairs, groups, puzzle places and letter tiles.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The rules the game screens check moves against, read off a question as the database gives it. */
public class GameRulesTest {

    /**
     * The options are set to empty, and prepareAnswers(false) fixes the text answers in their
     * given order. A caller that changes fields afterwards must call prepareAnswers again, as the
     * picture case does.
     */
    private static Card card(String question, String answer, String a, String b, String c, String d) {
        Card card = new Card();
        card.setTitle(question);
        card.setAnswer(answer);
        card.setAnswerA(a);
        card.setAnswerB(b);
        card.setAnswerC(c);
        card.setAnswerD(d);
        card.setOptionA("");
        card.setOptionB("");
        card.setOptionC("");
        card.setOptionD("");
        card.prepareAnswers(false);
        return card;
    }

    @Test
    public void answersKeepTheirOrderUnlessShuffledAndImagesStandInForMissingOnes() {
        Card card = card("q", "b", "a", "b", "c", "d");
        assertEquals(Arrays.asList("a", "b", "c", "d"), card.getAnswerList());
        card.prepareAnswers(true);
        // After shuffling the order is random, so the answers are compared as sets.
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c", "d")), new HashSet<>(card.getAnswerList()));
        Card pictures = card("q", "imagen_a", "", "", "", "");
        pictures.setOptionA("imagen_a");
        pictures.setOptionB("imagen_b");
        pictures.prepareAnswers(false);
        // When the text answers are empty the options fill the list: two options give two entries,
        // and the rest are null.
        assertEquals(Arrays.asList("imagen_a", "imagen_b", null, null), pictures.getAnswerList());
    }

    @Test
    public void cardsMatchOnlyAnswerWordsAndTheQuestionEndsWhenAllAreFound() {
        PromptLayout board = new PromptLayout(card("The cat runs and the dog sleeps", "cat dog", "", "", "", ""), 320);
        // Lines hold up to thirty characters.
        assertEquals(Arrays.asList("The", "cat", "runs", "and", "the", "dog"), board.getWords1());
        // "The cat runs and the dog" is 24 characters long; adding " sleeps" makes 31, more than
        // thirty, so "sleeps" starts the second line.
        assertEquals(Arrays.asList("sleeps"), board.getWords2());
        assertFalse(board.match("runs"));
        // "cat," still matches "cat", so trailing punctuation does not block a match; one of the
        // two answer words remains.
        assertTrue(board.match("cat,"));
        assertEquals(1, board.getRemaining());
        assertFalse(board.isComplete());
        assertTrue(board.match("dog"));
        assertTrue(board.isComplete());
        // A word the answer names twice is found once.
        PromptLayout twice = new PromptLayout(card("My dog likes your dog", "dog dog", "", "", "", ""), 320);
        // The answer names "dog" twice, yet a single match leaves nothing remaining.
        assertTrue(twice.match("dog"));
        assertEquals(0, twice.getRemaining());
        assertTrue(twice.isComplete());
    }

    @Test
    public void columnWordsStayPairedWithTheirItemsWhenShuffled() {
        // Answers A and B are comma lists paired by position: cat with meow, dog with woof, cow
        // with moo. The loop checks that each card's image entry is still its partner after
        // populateCards.
        LevelLayoutData grid = new LevelLayoutData(card("q", "", "cat,dog,cow", "meow,woof,moo", "", ""), 320);
        grid.populateCards();
        List<String> sounds = Arrays.asList("meow", "woof", "moo");
        List<String> animals = Arrays.asList("cat", "dog", "cow");
        for (int i = 0; i < 3; i++) {
            String animal = grid.getCards().get(i).getName();
            assertEquals(sounds.get(animals.indexOf(animal)), grid.getImageArray()[i]);
        }
        // Both lists have three entries, so there are no extras left over.
        assertTrue(grid.getExtraList().isEmpty());
    }

    @Test
    public void wordMatchPutsWordsOnTilesAndPicturesOnButtons() {
        LevelLayoutHelper helper = new LevelLayoutHelper(card("q", "", "imagen_cat,imagen_dog", "cat,dog", "", ""), 320, 470);
        helper.populateCards();
        for (int i = 0; i < 2; i++) {
            // The label at each index is "imagen_" plus that card's name, so each picture stays
            // with its word.
            assertEquals("imagen_" + helper.getCards().get(i).getName(), helper.getLabels()[i]);
        }
    }

    @Test
    public void groupsTakeTheWordsOfTheirOwnList() {
        // Answers A and C are the group titles, and B and D are the comma lists of each group's
        // words.
        QuestionLayoutHelper helper = new QuestionLayoutHelper(card("q", "", "Fruits", "apple,pear", "Animals", "cat,dog"), 320);
        assertEquals("Fruits", helper.getTitleA());
        assertEquals("Animals", helper.getTitleB());
        assertTrue(helper.isInFirstList("pear"));
        assertFalse(helper.isInFirstList("cat"));
        assertTrue(helper.isInSecondList("cat"));
        assertEquals(new HashSet<>(Arrays.asList("apple", "pear", "cat", "dog")), new HashSet<>(helper.getAllLabels()));
    }

    @Test
    public void puzzleExpectsTheAnswersOrderAndFillsFreePlaces() {
        Card card = card("q", "one,two,three", "", "", "", "");
        // This card gives no first answer.
        assertNull(card.getFirstAnswer());
        PuzzleBoard board = new PuzzleBoard(card);
        // The labels follow the answer's order and the cards hold the same words. Revealed starts
        // as one empty string per label.
        assertEquals(Arrays.asList("one", "two", "three"), board.getLabels());
        assertEquals(new HashSet<>(board.getLabels()), new HashSet<>(board.getCards()));
        assertEquals(Arrays.asList("", "", ""), board.getRevealed());
        assertFalse(board.isImageMode());
        int two = board.indexOfCard("two", 0);
        // Moving "two" empties its card and reveals it in its hidden place. firstEmptyIndex then
        // returns that card's index, and findHidden no longer finds "two".
        board.setCard(two, "");
        board.setRevealed(board.findHidden("two", 0), "two");
        assertEquals(two, board.firstEmptyIndex());
        assertEquals(Arrays.asList("", "two", ""), board.getRevealed());
        assertEquals(-1, board.findHidden("two", 0));
        // An answer without commas is split on spaces.
        assertEquals(Arrays.asList("I", "like", "cats"), new PuzzleBoard(card("q", "I like cats", "", "", "", "")).getLabels());
    }

    @Test
    public void spellingSplitsTheWordIntoItsLetterTiles() {
        Card word = card("Spell the word", "perro", "perro", "", "", "");
        word.setDescription("dog");
        WrappedText text = new WrappedText(word, 12);
        assertEquals("dog", text.getLang());
        // The double r in "perro" becomes a single "$" character, which WordTiles turns into one
        // "doble_r" tile.
        assertEquals("pe$o", text.getLine1());
        WordTiles tiles = new WordTiles(text.getLine1(), text.getReference());
        tiles.splitFirstWord();
        assertEquals(new HashSet<>(Arrays.asList("p", "e", "doble_r", "o")), new HashSet<>(tiles.getTiles()));
        // A letter tile name gets the prefix "letra_", and a digit gets "forma_numero_".
        assertEquals("letra_doble_r", tiles.tileName("doble_r"));
        assertEquals("forma_numero_7", tiles.tileName("7"));
    }

    @Test
    public void blanksOfferTheRightLetterAndTheFirstLetterOfEachOtherAnswer() {
        Card gap = card("Fill in the gap: c_t", "a", "a", "e", "o", "i");
        gap.setDescription("c_t");
        WrappedText text = new WrappedText(gap, 14);
        assertEquals("c_t", text.getLine1());
        // The reference starts with the right letter "a", followed by the first letters of the
        // other answers: e, o, i.
        assertEquals("aeoi", text.getReference());
    }
}
