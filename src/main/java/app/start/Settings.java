/*
 * Builds the settings screen's preferences from a fresh copy of the app's settings.
 */
package app.start;

import android.os.Bundle;

import app.menu.SettingsActivity;

public class Settings extends SettingsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		buildPreferences(savedInstanceState, Program.config());
	}
}
