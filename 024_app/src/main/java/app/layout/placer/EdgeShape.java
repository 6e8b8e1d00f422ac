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
	/** The bends, in the order the placer adds them: from the child back toward the parent. */
	private final java.util.List<PointD> bends = new java.util.ArrayList<PointD>();
	/** The sides (bits 1 << side) the edge may enter its target by, and the one it should. */
	private int allowedSides;
	private int preferredSide = -1;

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

	void addPoint(PointD bend) {
		bends.add(bend);
	}

	void allowSide(int side) {
		allowedSides |= 1 << side;
	}

	void preferSide(int side) {
		preferredSide = side;
	}

	/** Gives the edge its source point, and its bends from the parent toward the child. */
	void apply() {
		graph.setSourcePoint(edge, sourceAnchor);
		for (int i = bends.size() - 1; i >= 0; i--) {
			graph.getEdgeInfo(edge).addPoint(bends.get(i));
		}
	}
}
