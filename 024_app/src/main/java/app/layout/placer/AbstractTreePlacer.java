package app.layout.placer;

import app.graph.Edge;
import app.graph.Node;
import app.layout.DataProvider;
import app.layout.Orientation;
import app.layout.tree.TreeLayouter;

import java.util.ArrayList;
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
			box = layoutNode(node, computeSide(node));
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
