package app.layout.polyline;

import app.base.Chain;
import app.base.GraphNode;
import app.base.NodeCursor;
import app.base.NodeMap;
import app.layout.LayoutGraph;

/**
 * Gives each node of the layers its first offset: the room from its left side to the next node of
 * its layer, its width and the distance kept between nodes.
 */
class CoordinateSeeder {
	private double minDistance;
	private double spacing;

	void setMinDistance(final double minDistance) {
		this.minDistance = minDistance;
	}

	void setSpacing(final double spacing) {
		this.spacing = spacing;
	}

	/** Pinned nodes are seeded like the others; the layout keeps them in place. */
	void seed(final LayoutGraph graph, final Chain[] layers, final NodeMap pinned, final NodeMap offsets) {
		for (int i = 0; i < layers.length; i++) {
			for (NodeCursor nodes = layers[i].nodes(); nodes.valid(); nodes.next()) {
				final GraphNode node = nodes.node();
				offsets.set(node, graph.widthOf(node) + Math.max(spacing, minDistance));
			}
		}
	}
}
