/*
 * Builds the menu screen from a fresh copy of the settings and answers, handing it the four screen
 * classes.
 */
package app.start;

import android.os.Bundle;

import app.menu.MenuActivity;

public class Menu extends MenuActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initialize(savedInstanceState, Program.config(), Program.answers(), Topics.class, Settings.class, OtherApps.class, PcVersion.class);
	}
}
