/*
 * Fixed integer end points (x1, y1) and (x2, y2) that LineView reads to draw one straight line.
 */
package app.model;

public class LineSegment {
	private int x1;
	private int y1;
	private int x2;
	private int y2;
	
	public LineSegment(int x1, int y1, int x2, int y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}
	
	public int getX2() {
		return x2;
	}
	
	public int getX1() {
		return x1;
	}
	
	public int getY2() {
		return y2;
	}
	
	public int getY1() {
		return y1;
	}
}
