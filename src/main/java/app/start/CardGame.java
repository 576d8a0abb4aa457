/*
 * Opens the card game screen. onCreate reads the program's config once and passes it, the
 * program's components and games, and new Play Games and topic helpers to initGame, which does the
 * setup.
 */
package app.start;

import android.os.Bundle;

import app.gameservices.PlayGamesManager;
import app.gameservices.TopicScreenModel;
import app.keyboard.QuizConfig;
import app.quiz.ui.CardGameActivity;

public class CardGame extends CardGameActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The screen and its helpers share one settings object.
		QuizConfig settings = Program.config();
		// A new PlayGamesManager and TopicScreenModel are built on every onCreate, including when
		// the screen is recreated from saved state.
		initGame(savedInstanceState, settings, Program.components(), new PlayGamesManager(this, settings, Program.answers()),
				new TopicScreenModel(this, settings), Program.games());
	}
}
