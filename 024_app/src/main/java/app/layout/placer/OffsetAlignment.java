/*
 * Shifts the parent horizontally so that its subtree root's center lines up with the center of the
 * target of the root's reference edge. Both centers come from node shapes under the inverted
 * config. For example, a root center of 15 and a target center of 40 give translateX(25). The
 * root's graph must be both a DataProvider and a GraphLayout for the casts to succeed.
 */
package app.layout.placer;

import app.graph.Edge;
import app.graph.Node;
import app.layout.DataProvider;
import app.layout.GraphLayout;

import java.awt.geom.Rectangle2D;
import java.util.List;

class OffsetAlignment extends Alignment {
	protected void alignNode(PlacementBox node, List children, Rectangle2D bounds, double padding) {
		Node child1 = node.getSubtree().getRoot();
		Edge otherEdge = TreeLayoutCore.referenceEdge(child1, (DataProvider) child1.getGraph());
		Node otherNode = otherEdge.target();
		LayoutConfig config = LayoutConfig.inverted(node.getConfig());
		GraphLayout layoutContext = (GraphLayout) child1.getGraph();
		NodeBounds childInfo = new NodeBounds(config, layoutContext.getNodeShape(child1));
		NodeBounds otherInfo = new NodeBounds(config, layoutContext.getNodeShape(otherNode));
		node.translateX(-childInfo.getCenterX() + otherInfo.getCenterX());
	}
}
