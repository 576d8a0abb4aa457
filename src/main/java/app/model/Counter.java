/*
 * Holds an integer state that starts at 0 and an id that has no setter, so it stays 0.
 */
package app.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Counter implements Serializable {
	private int state;
	private int id;
	private boolean enabled = true;
	
	public Counter() {
		state = 0;
	}
	
	public int getState() {
		return state;
	}
	
	public int getId() {
		return id;
	}
	
	public void setState(int state) {
		this.state = state;
	}
}
