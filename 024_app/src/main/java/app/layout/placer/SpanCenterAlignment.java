/*
 * Centers the parent box over the horizontal span of its subtree root's direct child nodes, using
 * their node shapes under the inverted config rather than their subtree boxes.
 */
package app.layout.placer;

import app.graph.Edge;
import app.graph.Node;
import app.layout.GraphLayout;

import java.awt.geom.Rectangle2D;
import java.util.List;

class SpanCenterAlignment extends Alignment {
	protected void alignNode(PlacementBox node, List children, Rectangle2D bounds, double padding) {
		boolean flag = BaseNodePlacer.controlFlag;
		LayoutConfig config = node.getConfig();
		Node group = node.getSubtree().getRoot();
		GraphLayout nodeInfo = (GraphLayout) group.getGraph();
		BoxMeasure measure = node.getMeasure();
		double left = Double.MAX_VALUE;
		double right = -Double.MAX_VALUE;
		Edge edge = group.firstOutEdge();
		double itemWidth;
		// horizontal span of the child nodes
		while (true) {
			if (edge != null) {
				Node other = edge.target();
				NodeBounds sizes = new NodeBounds(LayoutConfig.inverted(config), nodeInfo.getNodeShape(other));
				double x = sizes.getX();
				double width = sizes.getWidth();
				itemWidth = x;
				if (flag)
					break;
				if (itemWidth < left)
					left = x;
				if (x + width > right)
					right = x + width;
				edge = edge.nextOutEdge();
				if (!flag)
					continue;
			}
			// After the loop, itemWidth holds the parent's measure width and no longer a child's
			// x.
			itemWidth = measure.getWidth();
			break;
		}
		// Example: children at 0..20 and 40..60 span 0..60 with midpoint 30, so a parent of width
		// 10 starts at 25. With no out-edges, MAX_VALUE + -MAX_VALUE is 0, so the parent is
		// centered on x 0.
		double offset = left + right;
		offset *= 0.5D;
		offset -= itemWidth * 0.5D;
		node.translateX(-measure.getMinX() + offset);
	}
}
