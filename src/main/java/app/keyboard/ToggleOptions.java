package app.keyboard;

import java.io.Serializable;

/**
 * The value flag starts off, spinning and highlighting start on, and no setters exist.
 */
public class ToggleOptions implements Serializable {

	private boolean flag = false;
	private boolean spinning = true; 
	private boolean highlighted = true;

	/** Whether the game components play their full animation. */
	public boolean getValue() {		return flag;	}

	/** Whether the result shows the spinning image. */
	public boolean isSpinning() {	return spinning;	}

	/** Whether the components' result animation is the full one. */
	public boolean isHighlighted() {		return highlighted;	}

}
