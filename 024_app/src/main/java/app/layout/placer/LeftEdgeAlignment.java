/*
 * Shifts the parent so that the left edge of its measure coincides with the left edge of the
 * children's measure bounds.
 */
package app.layout.placer;

import java.awt.geom.Rectangle2D;
import java.util.List;

class LeftEdgeAlignment extends Alignment {
	LeftEdgeAlignment() {
	}

	protected void alignNode(PlacementBox node, List children, Rectangle2D bounds, double padding) {
		BoxMeasure measure = node.getMeasure();
		Rectangle2D area = Alignment.computeBounds(children);
		node.translateX(-measure.getMinX() + area.getMinX());
	}
}
