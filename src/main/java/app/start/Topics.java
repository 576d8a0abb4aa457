/*
 * Sets up the topic list screen from the settings, tile images, answers, game table and Lesson
 * class.
 */
package app.start;

import android.os.Bundle;

import app.menu.TopicListActivity;

public class Topics extends TopicListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initializeScreen(savedInstanceState, Program.config(), Program.topicItem(), Program.answers(), Program.games(), Lesson.class);
	}
}
