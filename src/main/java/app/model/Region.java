/*
 * Base map region with an id, name and rectangle. The full constructor marks it valid, while the
 * empty one leaves valid false and name empty. Fields are protected so subclasses can move the
 * bounds directly.
 */
package app.model;

import java.io.Serializable;

public class Region implements Serializable {
	protected int id;
	protected String name = "";
	protected int width;
	protected int height;
	protected boolean valid;
	protected int x;
	protected int y;
	
	public Region() {
		
	}
	
	public Region(int id, String name, int x, int y, int width, int height) {
		this();
		this.id = id;
		this.name = name;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.valid = true;
	}
	
	public String toLabel() {
		// Name and id joined by a dash, for example "hall-3".
		return name + "-" + getId();
	}
	
	public int getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setX(int x) {
		this.x = x;
	}
	
	public void setY(int y) {
		this.y = y;
	}
}
