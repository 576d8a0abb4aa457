/*
 * Sets up the market list screen from a fresh copy of the app's settings.
 */
package app.start;

import android.os.Bundle;

import app.ui.MarketListActivity;

public class OtherApps extends MarketListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initScreen(savedInstanceState, Program.config());
	}
}
