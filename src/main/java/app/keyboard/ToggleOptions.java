package app.keyboard;

import java.io.Serializable;

/**
 * Sound and hints start enabled and no setters exist.
 */
public class ToggleOptions implements Serializable {

	private boolean flag = false;
	private boolean soundEnabled = true; 
	private boolean hintsEnabled = true;

	public boolean isHintsEnabled() {		return hintsEnabled;	}

	public boolean isSoundEnabled() {	return soundEnabled;	}

}
