/*
 * Sets up a topic menu from the settings, tile images, answers, game table and Lesson class.
 */
package app.start;

import android.os.Bundle;

import app.menu.TopicMenuActivity;

public class TopicMenu extends TopicMenuActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initialize(savedInstanceState, Program.config(), Program.topicItem(), Program.answers(), Program.games(), Lesson.class);
	}
}
