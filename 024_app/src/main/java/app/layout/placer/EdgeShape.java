package app.layout.placer;

import app.geom.PointD;
import app.graph.Edge;
import app.layout.DataProvider;

/**
 * The path a placer gives the edge from a node to a child: where it leaves the node (relative to
 * the node's center) and the sides it leaves and enters by.
 */
class EdgeShape {
	private final DataProvider graph;
	private final Edge edge;
	private PointD sourceAnchor = PointD.ORIGIN;
	private int sourceSide;
	private int targetSide;

	EdgeShape(DataProvider graph, Edge edge) {
		this.graph = graph;
		this.edge = edge;
	}

	void setSourceAnchor(PointD anchor) {
		this.sourceAnchor = anchor;
	}

	void setSourceSide(int side) {
		this.sourceSide = side;
	}

	void setTargetSide(int side) {
		this.targetSide = side;
	}

	/** Gives the edge its source point. */
	void apply() {
		graph.setSourcePoint(edge, sourceAnchor);
	}
}
