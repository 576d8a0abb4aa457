package app.start;

import app.R;
import app.gameservices.TopicItem;
import app.keyboard.AnswerMap;
import app.keyboard.QuizConfig;
import app.model.LevelData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's own settings and the screens that its parts open, built in one place for the start
 * classes.
 */
public final class Program {

	/** Version of the shipped databases; another number copies them again, keeping progress. */
	public static final int DATABASE_VERSION = 1;

	/** Number of tests in the shipped course; test n unlocks the achievement "test_n". */
	public static final int TESTS = 16;

	/**
	 * Each call builds a new QuizConfig. Screens that need one shared instance keep the returned
	 * object and pass it on.
	 */
	public static QuizConfig config() {
		QuizConfig config = new QuizConfig();
		config.setName("Program");
		// The app's row in App_eluniversodeandroid.
		config.setAppName("Program");
		config.setDatabaseVersion(DATABASE_VERSION);
		// A primary level: each finished test stores its state and score.
		config.setLevel(11);
		// Questions are read by topic and test.
		config.setContentMode(3);
		// The settings screen shows upper / lower case, language, pass mark and reset.
		config.setRandomized(true);
		config.setShowCounter(true);
		config.setShowPictureFlag(true);
		// Shows the PC version button, which opens this address.
		config.setPcVersion("pc");
		// Only read together with the PC version setting above.
		config.setMicrosoftAppUrl("https://example.org/program/pc");
		return config;
	}

	/** Leaderboard, achievements and points of the game services. */
	public static AnswerMap answers() {
		AnswerMap answers = new AnswerMap();
		// Achievements stand for the tests of TemaTest.
		answers.setLevel(2);
		answers.setLeaderboardId("leaderboard_points");
		answers.setCourseAchievementId("achievement_course");
		// With TESTS = 16 this registers keys test_1 through test_16, one per test number,
		// starting at 1.
		for (int test = 1; test <= TESTS; test++) {
			answers.putAchievement(test, "test_" + test);
		}
		// Points for a passed test, for each right answer, and taken for each mistake.
		answers.setPassPoints(10);
		answers.setRightAnswerPoints(2);
		answers.setMistakePoints(1);
		return answers;
	}

	/** Images of the topic tiles; section titles are drawn as text. */
	public static TopicItem topicItem() {
		TopicItem item = new TopicItem();
		item.setCompleted(true);
		item.setVisible(false);
		item.setSmallTileImage("imagen_tema_cabecera");
		item.setSmallTileVariants(1);
		item.setMediumTileImage("imagen_tema_medio");
		item.setMediumTileVariants(1);
		return item;
	}

	/** The game screen of each topic type, and of the simulated exam (11). */
	@SuppressWarnings("rawtypes")
	public static Map<Integer, Class> games() {
		// Several types share one screen: 9, 10 and 11 open TapQuiz, and 12 and 14 open Spelling.
		// put replaces on a duplicate key, so each type maps to exactly one class.
		Map<Integer, Class> games = new HashMap<>();
		games.put(9, TapQuiz.class);
		games.put(10, TapQuiz.class);
		games.put(11, TapQuiz.class);
		games.put(26, CardGame.class);
		games.put(30, ColumnMatch.class);
		games.put(31, DragQuiz.class);
		games.put(32, Puzzle.class);
		games.put(12, Spelling.class);
		games.put(14, Spelling.class);
		games.put(33, WordMatch.class);
		return games;
	}

	/**
	 * The game component: a block at the side of the screen that answers to the play. It stands at
	 * the right (side 2), where it covers no tile, slot, answer or button of the game screens.
	 */
	public static List<LevelData> components() {
		LevelData block = new LevelData();
		block.setSide(2);
		// These are color resource ids, not ARGB values.
		block.setPrimaryColor(R.color.levelPassed);
		block.setSecondaryColor(R.color.selectedColor);
		block.setHighlightColor(R.color.contrast);
		block.setBlinkColor(R.color.background);
		block.setRevealColor(R.color.levelFailed);
		// A new list on every call, so a change one screen makes to its block reaches no other
		// screen.
		List<LevelData> components = new ArrayList<>();
		components.add(block);
		return components;
	}
}
