/*
 * Starts the spelling game screen, building its layout from one settings object shared with its
 * game-services manager and topic model, plus the component block and game table.
 */
package app.start;

import android.os.Bundle;

import app.gameservices.PlayGamesManager;
import app.gameservices.TopicScreenModel;
import app.keyboard.QuizConfig;
import app.quiz.ui.SpellingActivity;

public class Spelling extends SpellingActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The screen and its helpers share one settings object.
		QuizConfig settings = Program.config();
		// components() builds a new list each call, so this block keeps side 2.
		initLayout(savedInstanceState, settings, Program.components(), new PlayGamesManager(this, settings, Program.answers()),
				new TopicScreenModel(this, settings), Program.games());
	}
}
