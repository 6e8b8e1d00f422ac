/*
 * Moves the parent so that the anchor x of its measure lands on the median x of the children in
 * list order, which is not sorted here. An empty list fails with an index exception.
 */
package app.layout.placer;

import java.awt.geom.Rectangle2D;
import java.util.List;

class MedianAlignment extends Alignment {
	MedianAlignment() {
	}

	protected void alignNode(PlacementBox node, List children, Rectangle2D bounds, double padding) {
		double median;
		// An even count averages the two middle children. Example: x values 0, 10, 30, 40 give (10
		// + 30) / 2 = 20; an odd count takes the middle child.
		if (children.size() % 2 == 0) {
			PlacementBox after = (PlacementBox) children.get(children.size() / 2);
			PlacementBox before = (PlacementBox) children.get(children.size() / 2 - 1);
			median = (after.getX() + before.getX()) / 2.0D;
			if (BaseNodePlacer.controlFlag)
				median = ((PlacementBox) children.get(children.size() / 2)).getX();
		} else {
			median = ((PlacementBox) children.get(children.size() / 2)).getX();
		}
		node.translateX(-node.getMeasure().getAnchorX() + median);
	}
}
