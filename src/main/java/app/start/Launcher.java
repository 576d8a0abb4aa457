package app.start;

import android.os.Bundle;

import app.menu.SplashActivity;
import app.ui.TopicRepository;

/**
 * The launcher: the splash, which installs the content and opens the menu. The content shows the
 * third progress step once it is installed.
 */
public class Launcher extends SplashActivity implements TopicRepository {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Menu.class is the screen opened once the splash is done.
		setupActivity(savedInstanceState, this, Program.config(), Program.answers(), Menu.class);
	}

	@Override
	public void load() {
		// Nothing is read here; this only advances the splash progress display.
		showStep(STEP_LATE);
	}

	@Override
	public void unload() {
	}
}
