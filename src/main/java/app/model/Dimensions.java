package app.model;

import java.io.Serializable;

/**
 * Holds size, offsets and spacing for a layout; spacing defaults to 0.
 */
public class Dimensions implements Serializable {
	private int width; // ancho
	private int height; // alto
	private int offsetX;
	private int offsetY;
	private int spacing = 0; // separación
	
	public int getSpacing() {
		return spacing;
	}
	
	public int getWidth() {
		return width;
	}
	
	public void setOffsetX(int x) {
		offsetX = x;
	}
	
	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
	
	public void setOffsetY(int y) {
		offsetY = y;
	}
}
