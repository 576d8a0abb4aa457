/*
 * Sets up the PC version promo screen from a fresh copy of the settings.
 */
package app.start;

import android.os.Bundle;

import app.ui.PromoActivity;

public class PcVersion extends PromoActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initialize(savedInstanceState, Program.config());
	}
}
