/*
 * Places the parent wholly left of the children's measure bounds, its right edge padding units
 * before their left edge. Example: children starting at 100, width 30 and padding 10 move the
 * parent to 60..90.
 */
package app.layout.placer;

import java.awt.geom.Rectangle2D;
import java.util.List;

class LeftAlignment extends Alignment {
	LeftAlignment() {
	}

	protected void alignNode(PlacementBox node, List children, Rectangle2D bounds, double padding) {
		BoxMeasure measure = node.getMeasure();
		Rectangle2D area = Alignment.computeBounds(children);
		node.translateX(-measure.getMinX() + area.getMinX() -
				measure.getWidth() - padding);
	}
}
