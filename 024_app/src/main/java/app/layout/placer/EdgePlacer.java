/*
 * Sets edge port offsets, relative to the node center, for one node of a tree layout. placeEdges
 * reads the node's tree placer config, falling back to LayoutConfig.DEFAULT, and builds NodeBounds
 * from the inverted config and the node shape. It then places the first in-edge and all out-edges,
 * each only when such edges exist. parentSide picks where the in-edge ends: 1 gives (+width/2, 0),
 * 2 gives (-width/2, 0), 3 alternates between those two by sibling position, and any other value
 * gives (0, -height/2). childSide picks how out-edge sources are spread along y = +height/2.
 */
package app.layout.placer;

import app.geom.PointD;
import app.graph.Edge;
import app.graph.EdgeIterator;
import app.graph.Node;
import app.layout.DataProvider;

class EdgePlacer implements PortPlacement {
	static final byte EDGE_NONE = 0;
	static final byte EDGE_FIRST = 1;
	static final byte EDGE_SECOND = 2;
	static final byte EDGE_ALTERNATE = 3;
	static final byte PLACE_NONE = 0;
	static final byte PLACE_FIRST = 1;
	static final byte PLACE_SECOND = 2;
	static final byte PLACE_ALTERNATE = 3;
	private final byte parentSide;
	private final byte childSide;

	EdgePlacer(byte parentSide, byte childSide) {
		this.parentSide = parentSide;
		this.childSide = childSide;
	}

	/**
	 * A node without a tree placer falls back to LayoutConfig.DEFAULT. Sizes use the inverted
	 * config, and each side is handled only if the node has edges on it.
	 */
	public void placeEdges(DataProvider layoutProvider, Node node) {
		// Reads the placer map for this node and casts it; a node with no entry keeps the default
		// config.
		AbstractTreePlacer nodePlacer = (AbstractTreePlacer) layoutProvider.getDataMap(TreeLayoutCore.NODE_PLACER_KEY).get(node);
		LayoutConfig config = LayoutConfig.DEFAULT;
		if (nodePlacer != null)
			config = nodePlacer.getConfig();
		NodeBounds sizes = new NodeBounds(config.invert(), layoutProvider.getNodeShape(node));
		if (node.inDegree() > 0)
			placeParentEdges(node, layoutProvider, sizes);
		if (node.outDegree() > 0)
			placeChildEdges(node, layoutProvider, sizes);
	}

	protected void placeParentEdges(Node node, DataProvider provider, NodeBounds sizes) {
		boolean flag = BaseNodePlacer.controlFlag;
		// Only the first in-edge gets a target point; the tree shape assumes one parent edge.
		Edge parentEdge = node.firstInEdge();
		byte side = this.parentSide;
		// Side 3 becomes 1 when an even number of the parent's out-edges come before the edge to
		// this node and 2 when odd, so the first child gets 1, the second 2 and the third 1.
		if (3 == side) {
			// alternates the side with each sibling edge that precedes this node's edge
			Node parentNode = parentEdge.source();
			int code = 1;
			EdgeIterator cursor = parentNode.outEdges();
			int result;
			while (true) {
				scan: {
					if (cursor.ok()) {
						Edge edge = cursor.edge();
						if (flag)
							break scan;
						if (edge.target() != node) {
							code = (code != 0) ? 0 : 1;
							cursor.next();
							if (!flag)
								continue;
						}
					}
					if (code != 0) {
						result = 1;
						break;
					}
				}
				result = 2;
				break;
			}
			side = (byte) result;
		}
		switch (side) {
			case 1:
				provider.setTargetPoint(parentEdge,
						new PointD(sizes.getWidth() * 0.5D, 0.0D));
				if (!flag)
					return;
			case 2:
				provider.setTargetPoint(parentEdge,
						new PointD(-sizes.getWidth() * 0.5D, 0.0D));
				if (!flag)
					return;
			default:
				provider.setTargetPoint(parentEdge, new PointD(0.0D,
						-sizes.getHeight() * 0.5D));
		}
	}

	protected void placeChildEdges(Node node, DataProvider provider, NodeBounds sizes) {
		boolean flag = BaseNodePlacer.controlFlag;
		// Mode 0 gives every out-edge the same source point at the bottom center (0, +height/2).
		if (0 == this.childSide) {
			PointD point = new PointD(0.0D, sizes.getHeight() * 0.5D);
			EdgeIterator cursor = node.outEdges();
			do {
				if (!cursor.ok())
					return;
				provider.setSourcePoint(cursor.edge(), point);
				cursor.next();
			} while (!flag);
		}
		int counter;
		double xSize, xStart, xEnd, step, yPos;
		EdgeIterator cursor;
		// Mode 3 fills slots from both ends. Example: width 50, four edges give step 10 and x
		// values -15, 15, -5, 5 in edge order.
		if (3 == this.childSide) {
			counter = 0;
			xSize = sizes.getWidth();
			xStart = -xSize * 0.5D;
			xEnd = xSize * 0.5D;
			// outDegree is at least 1 here, so the divisor is at least 2 and the slots stay
			// strictly inside the width.
			step = xSize / (node.outDegree() + 1);
			yPos = sizes.getHeight() * 0.5D;
			cursor = node.outEdges();
			do {
				if (!cursor.ok())
					return;
				// even edges fill in from the left, odd edges from the right
				alternate: {
					if (counter % 2 == 0) {
						int j = counter / 2 + 1;
						provider.setSourcePoint(cursor.edge(),
								new PointD(xStart + j * step, yPos));
						if (!flag)
							break alternate;
					}
					int i = (counter + 1) / 2;
					provider.setSourcePoint(cursor.edge(),
							new PointD(xEnd - i * step, yPos));
				}
				counter++;
				cursor.next();
			} while (!flag);
		}
		// Remaining modes place edge k (from 1) at -width/2 + k*step; mode 2 mirrors both start
		// and step. Example: width 40, three edges give -10, 0, 10, or 10, 0, -10 for mode 2.
		counter = 1;
		xSize = sizes.getWidth();
		xStart = -xSize * 0.5D;
		step = xSize / (node.outDegree() + 1);
		if (2 == this.childSide) {
			xStart *= -1.0D;
			step *= -1.0D;
		}
		yPos = sizes.getHeight() * 0.5D;
		cursor = node.outEdges();
		do {
			if (!cursor.ok())
				return;
			provider.setSourcePoint(cursor.edge(),
					new PointD(xStart + counter * step, yPos));
			counter++;
			cursor.next();
		} while (!flag);
	}
}
