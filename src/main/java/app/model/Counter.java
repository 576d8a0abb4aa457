package app.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Counter implements Serializable {
	private int count;
	private int index;
	private boolean enabled = true;
	
	public Counter() {
		count = 0;
	}
	
	public int getCount() {
		return count;
	}
	
	public int getIndex() {
		return index;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
}
