package app.layout.polyline;

import app.base.Cursor;
import app.base.GraphNode;
import app.base.NodeSet;

/** A run of neighbouring nodes of one layer that the polyline layout moves together. */
class Block {
	/** The block's nodes, from left to right. */
	final NodeSet chain = new NodeSet();
	private final PolylineLayout owner;

	Block(final PolylineLayout owner, final GraphNode node) {
		this.owner = owner;
		this.chain.add(node);
	}

	/** How far the block would move: the mean of its nodes' offsets to their neighbours. */
	double offset() {
		double total = 0;
		for (Cursor c = chain.cursor(); c.valid(); c.next()) {
			total += owner.meanOffsets[((GraphNode) c.current()).index()];
		}
		return total / chain.size();
	}

	/** Moves the block's nodes sideways by the offset. */
	void setOffset(final double offset) {
		for (Cursor c = chain.cursor(); c.valid(); c.next()) {
			final GraphNode node = (GraphNode) c.current();
			owner.graph.setLocation(node, owner.graph.positionOf(node).translate(offset, 0));
		}
	}
}
