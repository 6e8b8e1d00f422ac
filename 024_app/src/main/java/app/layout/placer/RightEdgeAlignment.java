/*
 * Shifts the parent so that its right edge coincides with the children's right edge. Example:
 * right edge 100 and width 30 give a parent spanning 70..100.
 */
package app.layout.placer;

import java.awt.geom.Rectangle2D;
import java.util.List;

class RightEdgeAlignment extends Alignment {
	RightEdgeAlignment() {
	}

	protected void alignNode(PlacementBox node, List children, Rectangle2D bounds, double padding) {
		BoxMeasure measure = node.getMeasure();
		Rectangle2D area = Alignment.computeBounds(children);
		node.translateX(-measure.getMinX() + area.getMaxX() -
				measure.getWidth());
	}
}
