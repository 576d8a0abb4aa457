/*
 * Region that keeps a list of rectangles and takes its bounds from the last one added.
 */
package app.model;

import android.graphics.Rect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RectRegion extends Region implements Serializable {
	private List<Rect> rects = new ArrayList<Rect>();

	public RectRegion(int id, String name, int x, int y, int width, int height) {
		super(id, name, x, y, width, height);
	}

	public void addRect(Rect r) {
		rects.add(r);
		// Bounds follow the newest rectangle only, not a union: Rect(10, 20, 50, 80) sets x 10, y
		// 20, width 40, height 60.
		x = r.left;
		y = r.top;
		width = r.right - x;
		height = r.bottom - y;
	}

}
