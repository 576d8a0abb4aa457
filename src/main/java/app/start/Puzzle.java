package app.start;

import android.os.Bundle;

import app.gameservices.PlayGamesManager;
import app.gameservices.TopicScreenModel;
import app.quiz.ui.PuzzleActivity;

public class Puzzle extends PuzzleActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initLayout(savedInstanceState, Program.config(), Program.components(), new PlayGamesManager(this, Program.config(), Program.answers()),
				new TopicScreenModel(this, Program.config()), Program.games());
	}
}
