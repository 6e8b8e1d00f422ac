/*
 * Shifts the parent so that the midpoint of its measure's x range lands on the center of the
 * children's measure bounds.
 */
package app.layout.placer;

import java.awt.geom.Rectangle2D;
import java.util.List;

class CenterAlignment extends Alignment {
	CenterAlignment() {
	}

	protected void alignNode(PlacementBox node, List children, Rectangle2D bounds, double padding) {
		Rectangle2D area = Alignment.computeBounds(children);
		BoxMeasure measure = node.getMeasure();
		// Example: measure 0..10 and children 20..60 give translateX(-5 + 40) = 35, moving the
		// midpoint from 5 to 40.
		node.translateX(-(measure.getMinX() + measure.getMaxX()) * 0.5D +
				area.getCenterX());
	}
}
