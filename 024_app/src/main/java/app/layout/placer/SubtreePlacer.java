package app.layout.placer;

import app.geom.Coord;
import app.geom.Outline;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.Orientation;

/**
 * Node placer that places the subtrees of the children next to each other,
 * optionally balanced and mirrored.
 */
public class SubtreePlacer extends AbstractTreePlacer {
	private Alignment childOrientation;
	private double balance;
	private boolean mirrored;

	public SubtreePlacer() {
		this(GridConfig.DEFAULT);
	}

	public SubtreePlacer(final GridConfig spacingKey) {
		this(spacingKey, Alignment.DEFAULT);
	}

	public SubtreePlacer(final GridConfig spacingKey, final Alignment keyValue) {
		super(spacingKey);
		childOrientation = keyValue;
		// A negative balance is outside [0, 1], so balancing stays off until setBalance gives a
		// value in that range.
		balance = -1d;
	}

	public Alignment getChildOrientation() {
		return childOrientation;
	}

	public void setChildOrientation(final Alignment type) {
		childOrientation = type;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(final double balance) {
		this.balance = balance;
	}

	protected byte childConnector(final Node directRootChild) {
		return (byte) 0;
	}

	public boolean isMirrored() {
		return mirrored;
	}

	public void setMirrored(final boolean mirrored) {
		this.mirrored = mirrored;
	}

	/**
	 * Leaves get only their port constraints; for other roots the children are stacked left to
	 * right, the root is aligned to them and the outgoing edges are routed from one shared source
	 * anchor.
	 */
	protected RotatedShape placeSubtree(final Node root, final byte incomingSide) {
		final boolean directNeighbor = AbstractTreePlacer.singlePass;
		final RotatedShape rootRank = createRootShape(root);

		if (root.outDegree() == 0) {
			applyPortConstraints(root, incomingSide, rootRank);
			return rootRank;
		}

		// Moving by minus the origin puts the root's origin at y = 0, so the children row can
		// start at a fixed distance below it.
		if (mirrored) {
			rootRank.moveY(-rootRank.getOriginY() - spacing);
			if (directNeighbor)
				rootRank.moveY(-rootRank.getOriginY());
		} else {
			rootRank.moveY(-rootRank.getOriginY());
		}

		double deltaAfterParent = 0;
		// Finds the largest horizontal gap between a child's balance point and its origin; the
		// children row is then lowered by that gap plus spacing.
		if (hasBalance()) {
			for (NodeCursor outAdj = root.successors(); outAdj.ok();) {
				final Node target = outAdj.node();
				final RotatedShape info = new RotatedShape(gridConfig, (SubtreeShape) subtreeShapes
						.get(target));
				final ShapeBounds size = info.getBounds();
				// Example: bounds x = -10, width 40, balance 0.5, origin x 0 gives |-10 + 20 - 0|
				// = 10.
				deltaAfterParent = Math.max(deltaAfterParent,
						Math.abs(size.getX() + balance * size.getWidth() - info.getOriginX()));
				outAdj.next();

				if (directNeighbor)
					break;
			}
		}

		// Outline of everything placed so far; each following child is placed to the right of it.
		final Outline range = new Outline(-Double.MAX_VALUE, Double.MAX_VALUE, 0);
		final Outline top = new Outline(-Double.MAX_VALUE, Double.MAX_VALUE,
				deltaAfterParent + spacing);
		RotatedShape first = null, last = null;

		for (EdgeCursor edges = root.outEdges(); edges.ok();) {
			final RotatedShape childRank = getSubtreeShape(edges.edge().target());
			if (first == null) {
				first = childRank;
			}
			last = childRank;
			final double alignmentBalance = hasBalance() ? (balance
					* childRank.getBounds().getWidth() + (childRank.getBounds().getX() - childRank
					.getOriginX())) : 0d;
			childRank.placeBelow(top, -alignmentBalance);
			final double height = childRank.getMaxY();
			// Extends the child's border from its connector down to its full height, so a later
			// sibling cannot slide underneath the connector.
			childRank.getBorder(3).mergeMin(0, height, childRank.getConnectorX());
			// The copy is widened by spacing on both sides so that siblings stay at least that far
			// apart.
			final Outline cache = range.copy(false, false);
			cache.widen(spacing, spacing, true);
			childRank.placeRightOf(cache, spacing);
			range.mergeMax(0.0d, height, childRank.getConnectorX());
			childRank.mergeInto(range);
			childRank.updateBounds();
			edges.next();

			if (directNeighbor)
				break;
		}
		// A centered root ignores childOrientation and is aligned with Alignment.CENTERED instead.
		if (TreeLayouter.needsCenteredRoot(root,
				layoutGraph)) {
			Alignment.CENTERED.align(rootRank, createdShapes, spacing);
			if (directNeighbor)
				childOrientation.align(rootRank, createdShapes, spacing);
		} else {
			childOrientation.align(rootRank, createdShapes, spacing);
		}
		rootRank.updateBounds();

		// Sets the outline value back to 0 so that the anchor y below is measured from the root
		// level.
		top.restrict(-Double.MAX_VALUE, Double.MAX_VALUE, 0);
		final FixedAnchor sourceRoot;
		if (mirrored) {
			sourceRoot = new FixedAnchor(new Coord(0,
					top.getValue()));
		} else {
			sourceRoot = new FixedAnchor(new Coord(0,
					(top.getValue() - rootRank.getNodeBounds().getHeight() / 2)));
		}

		for (EdgeCursor edges = root.outEdges(); edges.ok();) {
			final Edge edge = edges.edge();
			final EdgeShape edgeLayout = getEdgeShape(edge, getSubtreeShape(edge
					.target()));
			edgeLayout.setSourceAnchor(sourceRoot);
			edgeLayout.setSourceSide(1);
			edgeLayout.setTargetSide(0);
			edgeLayout.apply();
			edges.next();

			if (directNeighbor)
				break;
		}

		rootRank.addTo(createdShapes);

		// first is null only when the loop placed no child; otherwise the connector outline covers
		// the root and the first and last child connectors.
		if (first != null) {
			rootRank.setConnectorOutline(new Outline(Math.min(
					rootRank.getMinX(), first.getConnectorX()), Math
					.max(rootRank.getMaxX(), last.getConnectorX()), first
					.getMaxY()));
		}

		applyPortConstraints(root, incomingSide, rootRank);
		return rootRank;
	}

	/**
	 * Both ends are inclusive; any value outside [0, 1] turns balancing off.
	 */
	private boolean hasBalance() {
		return balance >= 0 && balance <= 1;
	}

	private void applyPortConstraints(final Node root,
			final byte incomingSide, final RotatedShape rootRank) {
		// A root without incoming edges has no port to constrain.
		if (root.firstInEdge() == null)
			return;

		final Orientation orientation = getOrientation(root);
		final PortAssigner assigner = createPortAssigner(root, rootRank);

		// the port steps depend on the side the edge comes in and on the side of the root's orientation
		switch (incomingSide) {
		case 0:
			switch (orientation.getSide()) {
			case 2:
				assigner.stepSouth(0, true);
				assigner.stepWest(0, true);
				break;
			case 4:
				assigner.stepEast(0, true);
				break;
			case 8:
				assigner.stepWest(0, true);
				break;
			}
			assigner.endNorth(1);
			break;
		case 1:
			switch (orientation.getSide()) {
			case 2:
				assigner.stepSouth(0, true);
				assigner.stepWest(0, true);
				assigner.stepNorth(1, true);
				break;
			case 4:
				assigner.stepEast(0, true);
				assigner.stepNorth(1, true);
				break;
			case 8:
				assigner.stepWest(0, true);
				assigner.stepNorth(1, true);
				break;
			default:
				assigner.stepNorth(1, true);
				break;
			}
			assigner.endEast(1);
			break;
		case 2:
			switch (orientation.getSide()) {
			case 1:
				assigner.stepNorth(0, true);
				assigner.stepWest(1, true);
				break;
			case 2:
				assigner.stepSouth(0, true);
				assigner.stepWest(1, true);
				break;
			case 4:
				assigner.stepEast(0, true);
				assigner.stepNorth(0, true);
				assigner.stepWest(1, true);
				break;
			default:
				assigner.stepWest(1, true);
				break;
			}
			assigner.endSouth(1);
			break;
		case 3:
			switch (orientation.getSide()) {
			case 1:
				assigner.stepNorth(0, true);
				break;
			case 2:
				assigner.stepSouth(0, true);
				break;
			case 4:
				assigner.stepEast(0, true);
				assigner.stepNorth(1, true);
				break;
			}
			assigner.endWest(1);
			break;
		default:
			break;
		}
		rootRank.finishPorts();
	}
}
