/*
 * A View that strokes the one segment it was given, dark grey and 5 pixels wide until setColor or
 * setStrokeWidth change them.
 */
package app.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class LineView extends View {
	private LineSegment segment;
	private int color;
	private int strokeWidth;
	
	public LineView(Context context, LineSegment segment) {
		super(context);
		this.segment = segment;
		color = Color.DKGRAY;
		strokeWidth = 5;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// A fresh anti-aliased paint is built on each draw, so color and width changes appear on
		// the next redraw.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(color);
		int x1 = segment.getX1();
		int x2 = segment.getX2();
		canvas.drawLine(x1, segment.getY1(), x2, segment.getY2(), paint);
	}
	
	public void setColor(int color) {
		this.color = color;
	}
	
	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
	}
	
}
