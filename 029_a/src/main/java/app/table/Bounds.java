/*
 * Holds an axis-aligned rectangle as two corner points, min and max; the no-argument form spans
 * from the origin to Double.MAX_VALUE on both axes.
 */
package app.table;

import app.geom.Point;

public class Bounds implements Boundable {
	private Point min;
	private Point max;

	public Bounds() {
		this(0, 0, Double.MAX_VALUE, Double.MAX_VALUE);
	}

	public Bounds(double minx, double miny, double maxx, double maxy) {
		this(new Point(minx, miny), new Point(maxx, maxy));
	}

	public Bounds(Point min, Point max) {
		this.min = min;
		this.max = max;
	}

	public void setMin(Point min) {
		this.min = min;
	}

	public Point getMin() {
		return this.min;
	}

	public void setMax(Point max) {
		this.max = max;
	}

	public Point getMax() {
		return this.max;
	}
}
