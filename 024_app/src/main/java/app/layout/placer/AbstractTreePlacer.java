package app.layout.placer;

import app.geom.Coord;
import app.geom.PointD;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.Node;
import app.layout.DataProvider;
import app.layout.Orientation;
import app.layout.tree.TreeLayouter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the tree placers: places the subtree of a node, with its children's subtree boxes
 * placed first, and gives the placers the boxes, contexts and ports they move.
 */
public abstract class AbstractTreePlacer {
	protected final LayoutConfig gridConfig;
	private final Map<Node, PlacementBox> boxes = new HashMap<Node, PlacementBox>();
	protected DataProvider layoutGraph;
	/** The graph that a placer's pass over one node's children reads while it runs. */
	protected DataProvider provider;
	/** The boxes placed so far and the node sizes that a placer's pass over one node reads. */
	protected DataMap positions;
	protected DataMap sizes;
	/** The connectors that placers have chosen for the children of the nodes placed so far. */
	private final DataMap connectors = new DataMap();
	/** The distance kept between a node and its children's row, and between neighbouring subtrees. */
	protected double spacing = AbstractRouting.DEFAULT_GAP;
	/** The subtree boxes of the children that the node being placed has asked for. */
	protected List createdShapes = new ArrayList();

	protected AbstractTreePlacer(final LayoutConfig gridConfig) {
		this.gridConfig = gridConfig;
	}

	public LayoutConfig getConfig() {
		return gridConfig;
	}

	/** The side of the root at which its subtree connects; a value outside 0 to 3 names none. */
	protected abstract byte computeSide(Node root);

	/** Places the children's subtree boxes of the root and returns the root's subtree box. */
	protected abstract PlacementBox layoutNode(Node root, byte rootSide);

	/** The routing that maps every node below the node to this placer. */
	public EdgeRouting createLayouter(TreeLayouter context, DataProvider nodeSizeDp, Node node) {
		return new ChildVisitor(this, node);
	}

	/** Places the subtree of the root in the graph and returns its box. */
	public PlacementBox placeSubtree(final DataProvider graph, final Node root) {
		this.layoutGraph = graph;
		this.boxes.clear();
		this.connectors.clear();
		return boxOf(root);
	}

	/** The box of the node alone, where its shape lies. */
	protected PlacementBox createBox(final Node node) {
		return new PlacementBox(gridConfig, layoutGraph.getNodeShape(node));
	}

	/** The subtree box of the node, placed when it is first asked for. */
	protected PlacementBox boxOf(final Node node) {
		PlacementBox box = boxes.get(node);
		if (box == null) {
			final List outer = createdShapes;
			createdShapes = new ArrayList();
			final Comparator order = createComparator();
			if (order != null) {
				node.sortOutEdges(order);
			}
			placeNodes(node, connectors);
			// A child's side is the connector its parent's placer chose, else its own; a root
			// connects nowhere.
			final Object connector = connectors.get(node);
			box = layoutNode(node, connector instanceof Byte ? (Byte) connector
					: node.firstInEdge() == null ? (byte) -1 : computeSide(node));
			createdShapes = outer;
			boxes.put(node, box);
		}
		return box;
	}

	/** The subtree box of a child, kept among the boxes created for the node being placed. */
	protected PlacementBox getSubtreeShape(final Node child) {
		final PlacementBox box = boxOf(child);
		if (!createdShapes.contains(box)) {
			createdShapes.add(box);
		}
		return box;
	}

	/** Chooses the connectors of the node's children; by default each child chooses its own. */
	public void placeNodes(final Node node, final DataMap connectorMap) {
	}

	/** The connector of a child placed at the side. */
	protected Object createConnector(final byte side) {
		return side;
	}

	/** The order of the node's out-edges that the placer places the children in; none keeps theirs. */
	public Comparator createComparator() {
		return null;
	}

	/** Sets the distance kept between a node and its children, and between subtrees. */
	public void setDistance(final double distance) {
		this.spacing = distance;
	}

	/** Where the edge leaves its source: the source's center moved by the edge's source point. */
	protected PointD extent(final Edge edge) {
		final Coord center = layoutGraph.getCenter(edge.source());
		final PointD port = layoutGraph.getSourcePoint(edge);
		return new PointD(center.x + port.x, center.y + port.y);
	}

	/** The point in the layout's orientation; the top-to-bottom one leaves it as it is. */
	static Coord translatePoint(final LayoutConfig config, final Coord point) {
		return point;
	}

	protected EdgeShape getEdgeShape(final Edge edge, final PlacementBox target) {
		return new EdgeShape(layoutGraph, edge);
	}

	/** The context that moves the child's subtree box to the end of the edge from its parent. */
	protected SubtreeContext contextOf(final Node child, final PlacementBox box) {
		return new SubtreeContext(gridConfig, layoutGraph, child.firstInEdge(), box);
	}

	/** The ports of the node: route 0 spans its parent's box, route 1 its own box. */
	protected PortAssigner portsOf(final Node node, final PlacementBox box) {
		final Edge in = node.firstInEdge();
		return new PortAssigner(createBox(in.source()), box);
	}

	protected Orientation orientationOf(final Node node) {
		return Orientation.TOP_TO_BOTTOM;
	}
}
