package app.layout.placer;

import app.graph.Node;
import app.layout.DataProvider;

/** Places the ports of a node's edges in a tree layout. */
interface PortPlacement {
	void placeEdges(DataProvider graph, Node node);
}
