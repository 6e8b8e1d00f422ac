package app.routing;

import diagram.base.EdgeList;
import diagram.base.NodeMap;
import diagram.layout.LayoutGraph;

/**
 * Routes edges of a hierarchical layout.
 */
public interface RoutingStep
{
	/**
	 * @param original The graph whose edges are routed.
	 * @param layers The layering of the nodes.
	 * @param edges The edges to be routed.
	 */
	public int routeEdges(LayoutGraph original, NodeMap layers, EdgeList edges);
}
