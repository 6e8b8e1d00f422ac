/*
 * Strategy base for shifting a parent box horizontally relative to its children's boxes. alignAll
 * computes the union of the children's box bounds and passes it, with a padding, to the subclass's
 * alignNode, which moves the parent through translateX. alignArray wraps an array as a list and
 * takes the same path. The constants hold one shared instance per strategy, and ALL lists six of
 * them, leaving out MEDIAN and OFFSET.
 */
package app.layout.placer;

import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.List;

public abstract class Alignment {
	public static final Alignment CENTER = new CenterAlignment();
	public static final Alignment MEDIAN = new MedianAlignment();
	public static final Alignment LEFT = new LeftAlignment();
	public static final Alignment RIGHT = new RightAlignment();
	public static final Alignment LEFT_EDGE = new LeftEdgeAlignment();
	public static final Alignment RIGHT_EDGE = new RightEdgeAlignment();
	public static final Alignment SPAN_CENTER = new SpanCenterAlignment();
	static final Alignment OFFSET = new OffsetAlignment();
	/**
	 * Six entries in this order; MEDIAN and OFFSET are reachable only through their own constants.
	 */
	public static final Alignment[] ALL = new Alignment[] {
			CENTER, SPAN_CENTER, LEFT, LEFT_EDGE, RIGHT_EDGE, RIGHT
	};

	// union of the boxes' measures
	private static Rectangle2D boundsOf(List boxes) {
		boolean flag = BaseNodePlacer.controlFlag;
		// Starts from opposite extremes so the first box always replaces them; an empty list gives
		// x and y of Double.MAX_VALUE with width and height of negative infinity, since -MAX_VALUE
		// - MAX_VALUE overflows.
		double minX = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE;
		double minY = Double.MAX_VALUE;
		double maxY = -Double.MAX_VALUE;
		for (PlacementBox box : (List<PlacementBox>) boxes) {
			BoxMeasure measure = box.getMeasure();
			minX = Math.min(minX, measure.getMinX());
			maxX = Math.max(maxX, measure.getMaxX());
			minY = Math.min(minY, measure.getMinY());
			maxY = Math.max(maxY, measure.getMaxY());
			if (flag)
				break;
		}
		return new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);
	}

	final void alignAll(PlacementBox parent, List children, double padding) {
		Rectangle2D bounds = unionBounds(children);
		alignNode(parent, children, bounds, padding);
	}

	final void alignArray(PlacementBox parent, PlacementBox[] children, double padding) {
		alignAll(parent, Arrays.asList(children), padding);
	}

	protected abstract void alignNode(PlacementBox node, List children, Rectangle2D bounds,
			double padding);

	/**
	 * Grows one rectangle in place from each box's own min and max, not from its measure. For
	 * example, x ranges 0..10 then -5..3 give x 0 width 10, then x -5 width 15, covering -5..10.
	 * An empty list returns x and y of Double.MAX_VALUE with zero size.
	 */
	protected static Rectangle2D unionBounds(List children) {
		boolean flag = BaseNodePlacer.controlFlag;
		Rectangle2D.Double bounds = new Rectangle2D.Double(
				Double.MAX_VALUE, Double.MAX_VALUE, 0.0D, 0.0D);
		for (PlacementBox box : (List<PlacementBox>) children) {
			double pos = box.getMinX();
			if (pos < bounds.x) {
				// The MAX_VALUE check keeps the first box from adding the distance from the
				// sentinel to its edge into the width.
				if (bounds.x != Double.MAX_VALUE)
					bounds.width += bounds.x - pos;
				bounds.x = pos;
			}
			pos = box.getMinY();
			if (pos < bounds.y) {
				if (bounds.y != Double.MAX_VALUE)
					bounds.height += bounds.y - pos;
				bounds.y = pos;
			}
			pos = box.getMaxX();
			if (pos > bounds.x + bounds.width)
				bounds.width = pos - bounds.x;
			pos = box.getMaxY();
			if (!(pos > bounds.y + bounds.height))
				continue;
			bounds.height = pos - bounds.y;
			if (flag)
				break;
		}
		return bounds;
	}

	/**
	 * Unlike unionBounds, reads each box's measure rather than the box's own min and max.
	 */
	static Rectangle2D computeBounds(List children) {
		return boundsOf(children);
	}
}
