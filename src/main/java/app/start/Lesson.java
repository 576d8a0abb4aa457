package app.start;

import android.os.Bundle;

import app.menu.questions.QuestionActivity;

public class Lesson extends QuestionActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initialize(savedInstanceState, Program.config(), Program.components(), Program.games());
	}
}
