package app.start;

import android.os.Bundle;

import app.menu.questions.QuestionActivity;
import app.model.LevelData;

import java.util.List;

public class Lesson extends QuestionActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Program returns a new list on each call, so side 1 here leaves other screens at side 2.
		List<LevelData> components = Program.components();
		// The lesson's arrow stands at the bottom right, so here the component stands at the left.
		components.get(0).setSide(1);
		initialize(savedInstanceState, Program.config(), components, Program.games());
	}
}
