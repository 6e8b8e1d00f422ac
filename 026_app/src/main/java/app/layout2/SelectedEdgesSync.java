package app.layout2;

import app.base.DoubleProperty;
import app.table.FigureBuilder;

/**
 * Tells the router which edges are selected in the graph while it routes the selected edges.
 */
class SelectedEdgesSync extends DoubleProperty {

	private final PolylineEdgeRouter router;
	private final FigureBuilder graph;

	SelectedEdgesSync(PolylineEdgeRouter router, FigureBuilder graph) {
		this.router = router;
		this.graph = graph;
	}

	public boolean getBool(Object edge) {
		return graph.isSelected(edge);
	}
}
