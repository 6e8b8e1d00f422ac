/*
 * Holds, for one edge, point and rectangle arrays of a fixed length chosen at construction, plus a
 * minimum and maximum bound. Static accessors read these fields, and the static setters return the
 * value they store so a call can sit inside an expression.
 */
package app.layout.placer;

import app.geom.PointD;
import app.geom.RectD;
import app.graph.Edge;

class LayoutData {
	private Edge node;
	private PointD[] points;
	private RectD[] rects;
	private double minBound;
	private double maxBound;

	LayoutData(int count, Edge edge) {
		this.points = new PointD[count];
		this.rects = new RectD[count];
		this.node = edge;
	}

	/**
	 * Writes to an index outside the array are dropped without error, while getPoint below throws
	 * ArrayIndexOutOfBoundsException for the same index.
	 */
	void setPoint(int index, PointD point) {
		if (index >= 0 && index < this.points.length)
			this.points[index] = point;
	}

	void setRect(int index, RectD rect) {
		if (index >= 0 && index < this.rects.length)
			this.rects[index] = rect;
	}

	PointD getPoint(int index) {
		return this.points[index];
	}

	static Edge getNode(LayoutData data) {
		return data.node;
	}

	/**
	 * Returns the internal array itself, so writes through it change this object; getPoints does
	 * the same.
	 */
	static RectD[] getRects(LayoutData data) {
		return data.rects;
	}

	static double getMinBound(LayoutData data) {
		return data.minBound;
	}

	static double getMaxBound(LayoutData data) {
		return data.maxBound;
	}

	static double setMinBound(LayoutData data, double value) {
		data.minBound = value;
		return value;
	}

	static double setMaxBound(LayoutData data, double value) {
		data.maxBound = value;
		return value;
	}

	static PointD[] getPoints(LayoutData data) {
		return data.points;
	}
}
