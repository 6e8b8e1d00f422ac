package app.layout.placer;

import app.geom.Coord;
import app.geom.Size;
import app.graph.DataAccessor;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.PointList;
import app.layout.DataProvider;
import app.layout.GroupKeys;
import app.layout.Orientation;

/**
 * {@link SubtreeProcessor} implementation that leads the outgoing edges of a
 * root node through one anchor node per edge group and afterwards moves them
 * back to the root with the anchor position as bend.
 */
class EdgeRouter implements SubtreeProcessor {
	private final TreeLayouter owner;

	private final DataProvider graph;
	private final Node rootNode;
	private final GroupingPlacer state;

	/**
	 * Create a new router instance.
	 */
	public EdgeRouter(final TreeLayouter owner,
			final DataProvider graph, final Node rootNode,
			final GroupingPlacer state) {
		this.owner = owner;
		this.graph = graph;
		this.rootNode = rootNode;
		this.state = state;
	}

	/**
	 * Edges sorted by source group share one 1x1 anchor node per group; an edge with a null group
	 * id always gets its own anchor.
	 */
	public void routeEdges(final DataMap nodePl,
			final DataMap edgePl, final DataMap sectionPl) {
		final boolean portCompare = AbstractTreePlacer.singlePass;

		if (rootNode.outDegree() > 0) {
			final DataAccessor edgeGroups = graph
					.getData(GroupKeys.SOURCE_GROUP);
			final EdgeList outEdges = PortGrouping
					.sortedOutEdges(rootNode, edgeGroups);

			Node minAnchor = null;
			Object groupId = null;
			for (EdgeCursor edges = outEdges.edges(); edges
					.ok();) {
				final Edge edge = edges.edge();

				final Object currentGroupId = PortGrouping
						.groupIdOf(edge, edgeGroups);
				if (currentGroupId == null || !currentGroupId.equals(groupId)) {
					// Create aggregation anchor node.
					groupId = currentGroupId;
					final Node nextAnchor = graph.createNode();
					final Edge leadIn = graph.createEdge(rootNode, nextAnchor);
					// The lead-in edge takes the grouped edge's source point and orientation, so
					// the anchor sits where the group leaves the root.
					graph.setSourcePoint(leadIn, graph.getSourcePoint(edge));
					owner.getOrientationMap().set(leadIn,
							Orientation.getSourceOrientation(graph, edge));
					graph.setSize(nextAnchor, new Size(1, 1));
					nodePl.set(nextAnchor, GroupingPlacer.getInnerPlacer(state));
					edgePl.set(nextAnchor, new PortGrouping((byte) 0));
					minAnchor = nextAnchor;
				}
				// Move the edge's source to the aggregation anchor.
				graph.changeEdge(edge, minAnchor, minAnchor.lastOutEdge(),
						0, edge.target(), edge.prevInEdge(),
						1);
				graph.setRelativeSourcePoint(edge, Coord.ORIGIN);
				edges.next();

				if (portCompare)
					break;
			}
		}
	}

	/**
	 * Undoes routeEdges: each anchor's edges go back to the root, starting with the lead-in bends
	 * plus the anchor center, and then the anchor is removed.
	 */
	public void bendEdges() {
		final boolean portCompare = AbstractTreePlacer.singlePass;

		final Node anchor = rootNode;
		// The successors are copied into a list first because removing group nodes while walking
		// them directly would change the list being walked.
		for (NodeCursor nodes = new NodeList(rootNode.successors())
		.nodes(); nodes.ok();) {
			final Node group = nodes.node();
			// Source point of the edge that leads into the group node.
			final Coord anchorPnt = graph.getSourcePoint(group.firstInEdge());

			// Reroute and bend all edges.
			// Add the anchor position to the edge bend vector.
			final PointList bendPoints = graph.getPoints(group.firstInEdge());
			bendPoints.add(graph.getCenter(group));

			for (Edge e = group.firstOutEdge(); e != null;) {
				final Edge edge = e;
				// The next edge is read before changeEdge moves this edge to another node, which
				// would break the walk along the out-edge list.
				e = e.nextOutEdge();

				graph.changeEdge(edge, anchor, anchor.lastOutEdge(),
						0, edge.target(), edge.prevInEdge(),
						1);
				graph.setSourcePoint(edge, anchorPnt);

				// Each edge gets its own copy of the accumulated bend points.
				final PointList bp = graph.getPoints(edge);
				final PointList newBendPoints = new PointList(
						bendPoints);
				newBendPoints.appendAll(bp.points());
				graph.setPoints(edge, newBendPoints);
				if (portCompare)
					return;
			}
			graph.removeNode(group);
			nodes.next();

			if (portCompare)
				return;
		}
	}
}
