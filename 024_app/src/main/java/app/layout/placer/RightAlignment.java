/*
 * Places the parent right of the children's measure bounds, its left edge at their right edge plus
 * padding. Example: a right edge of 100 with padding 10 moves the parent to start at 110.
 */
package app.layout.placer;

import java.awt.geom.Rectangle2D;
import java.util.List;

class RightAlignment extends Alignment {
	RightAlignment() {
	}

	protected void alignNode(PlacementBox node, List children, Rectangle2D bounds, double padding) {
		BoxMeasure measure = node.getMeasure();
		Rectangle2D area = Alignment.computeBounds(children);
		node.translateX(-measure.getMinX() + (area.getMaxX() + padding));
	}
}
