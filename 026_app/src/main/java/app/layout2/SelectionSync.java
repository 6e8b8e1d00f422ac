package app.layout2;

import app.base.DoubleProperty;
import app.table.FigureBuilder;

/**
 * Tells the router which nodes are selected in the graph while it routes the edges at selected
 * nodes.
 */
class SelectionSync extends DoubleProperty {

	private final PolylineEdgeRouter router;
	private final FigureBuilder graph;

	SelectionSync(PolylineEdgeRouter router, FigureBuilder graph) {
		this.router = router;
		this.graph = graph;
	}

	public boolean getBool(Object node) {
		return graph.isSelected(node);
	}
}
