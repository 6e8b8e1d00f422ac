/*
 * Lays out a root with its children's subtrees side by side below it. The root box is shifted
 * vertically, and each child subtree is dropped below a top outline and pushed right of the
 * outline built up from earlier siblings plus spacing. The root is then aligned over the children,
 * edges are anchored at one root source point, and a connector outline spanning the first to last
 * child is stored. Port constraints, chosen by incoming side and root orientation, are committed
 * last. While the static controlFlag is set, each child loop stops after its first child.
 */
package app.layout.placer;

import app.geom.PointD;
import app.geom.Outline;
import app.graph.Edge;
import app.graph.EdgeIterator;
import app.graph.Node;
import app.graph.NodeIterator;
import app.layout.Orientation;
import app.layout.tree.TreeLayouter;

/**
 * Node placer that places the subtrees of the children next to each other,
 * optionally balanced and mirrored.
 */
public class SubtreePlacer extends AbstractTreePlacer {
	/**
	 * Alignment used to place the root over its children, unless the layouter requires a centered
	 * root.
	 */
	private Alignment childOrientation;
	/**
	 * A value in [0, 1] anchors each child at that fraction of its width. The default -1, or any
	 * value outside that range, turns balancing off.
	 */
	private double balance;
	private boolean mirrored;

	public SubtreePlacer() {
		this(LayoutConfig.DEFAULT);
	}

	public SubtreePlacer(final LayoutConfig spacingKey) {
		this(spacingKey, Alignment.CENTER);
	}

	public SubtreePlacer(final LayoutConfig spacingKey, final Alignment keyValue) {
		super(spacingKey);
		childOrientation = keyValue;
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

	/**
	 * Every child is assigned side 0, whatever the node.
	 */
	protected byte computeSide(final Node directRootChild) {
		return (byte) 0;
	}

	public boolean isMirrored() {
		return mirrored;
	}

	public void setMirrored(final boolean mirrored) {
		this.mirrored = mirrored;
	}

	protected PlacementBox layoutNode(final Node root, final byte incomingSide) {
		final boolean directNeighbor = BaseNodePlacer.controlFlag;
		final PlacementBox rootRank = createBox(root);

		// A leaf only receives port constraints, so no outlines or edges are built.
		if (root.outDegree() == 0) {
			applyPortConstraints(root, incomingSide, rootRank);
			return rootRank;
		}

		// Mirroring lifts the root a further spacing above the zero line.
		if (mirrored) {
			rootRank.moveY(-rootRank.getOriginY() - spacing);
			if (directNeighbor)
				rootRank.moveY(-rootRank.getOriginY());
		} else {
			rootRank.moveY(-rootRank.getOriginY());
		}

		double deltaAfterParent = 0;
		// Records the largest distance between a child's balance point and its origin. For bounds
		// x=-10, width 40, origin 0 and balance 0.5, this gives |−10+20−0| = 10, so children start
		// at 10 + spacing.
		if (hasBalance()) {
			for (NodeIterator outAdj = root.successors(); outAdj.ok();) {
				final Node target = outAdj.node();
				final PlacementBox info = boxOf(target);
				final java.awt.geom.Rectangle2D size = info.getBounds();
				deltaAfterParent = Math.max(deltaAfterParent,
						Math.abs(size.getX() + balance * size.getWidth() - info.getOriginX()));
				outAdj.next();

				if (directNeighbor)
					break;
			}
		}

		// `range` collects the right edge of the siblings placed so far. `top` is the line below
		// which every child is dropped.
		final Outline range = new Outline(-Double.MAX_VALUE, Double.MAX_VALUE, 0);
		final Outline top = new Outline(-Double.MAX_VALUE, Double.MAX_VALUE,
				deltaAfterParent + spacing);
		PlacementBox first = null, last = null;

		for (EdgeIterator edges = root.outEdges(); edges.ok();) {
			final PlacementBox childRank = getSubtreeShape(edges.edge().target());
			if (first == null) {
				first = childRank;
			}
			last = childRank;
			// Shifts the child so its balance point sits under the root. With the numbers above,
			// the shift is 0.5·40 + (−10 − 0) = 10.
			final double alignmentBalance = hasBalance() ? (balance
					* childRank.getBounds().getWidth() + (childRank.getBounds().getX() - childRank
					.getOriginX())) : 0d;
			childRank.placeBelow(top, -alignmentBalance);
			final double height = childRank.getMaxY();
			childRank.getBorder(3).mergeMin(0, height, childRank.getConnectorX());
			// Works on a widened copy, so the spacing padding never enters the range itself.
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
		// A root the layouter marks as centered ignores childOrientation, except when controlFlag
		// also applies it.
		if (TreeLayouter.needsCenteredRoot(root,
				layoutGraph)) {
			Alignment.CENTER.alignAll(rootRank, createdShapes, spacing);
			if (directNeighbor)
				childOrientation.alignAll(rootRank, createdShapes, spacing);
		} else {
			childOrientation.alignAll(rootRank, createdShapes, spacing);
		}
		rootRank.updateBounds();

		top.restrict(-Double.MAX_VALUE, Double.MAX_VALUE, 0);
		final PointD sourceRoot;
		// Edges leave from the top line when mirrored; otherwise they leave half the root's node
		// height above it.
		if (mirrored) {
			sourceRoot = new PointD(0,
					top.getValue());
		} else {
			sourceRoot = new PointD(0,
					(top.getValue() - rootRank.getNodeBounds().getHeight() / 2));
		}

		for (EdgeIterator edges = root.outEdges(); edges.ok();) {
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

		// `first` is set only when at least one out-edge was visited, so roots without children
		// keep their connector outline.
		if (first != null) {
			rootRank.setConnectorOutline(new Outline(Math.min(
					rootRank.getMinX(), first.getConnectorX()), Math
					.max(rootRank.getMaxX(), last.getConnectorX()), first
					.getMaxY()));
		}

		applyPortConstraints(root, incomingSide, rootRank);
		return rootRank;
	}

	private boolean hasBalance() {
		return balance >= 0 && balance <= 1;
	}

	private void applyPortConstraints(final Node root,
			final byte incomingSide, final PlacementBox rootRank) {
		// A root without incoming edges gets no port steps and is not committed.
		if (root.firstInEdge() == null)
			return;

		final Orientation orientation = orientationOf(root);
		final PortAssigner assigner = portsOf(root, rootRank);

		// the port steps depend on the side the edge comes in and on the side of the root's orientation
		switch (incomingSide) {
		case 0:
			switch (orientation.getKind()) {
			case 2:
				assigner.topAt(0, true);
				assigner.bindEnd(0, true);
				break;
			case 4:
				assigner.bindBottom(0, true);
				break;
			case 8:
				assigner.bindEnd(0, true);
				break;
			}
			assigner.beginAt(1);
			break;
		case 1:
			switch (orientation.getKind()) {
			case 2:
				assigner.topAt(0, true);
				assigner.bindEnd(0, true);
				assigner.beginAt(1, true);
				break;
			case 4:
				assigner.bindBottom(0, true);
				assigner.beginAt(1, true);
				break;
			case 8:
				assigner.bindEnd(0, true);
				assigner.beginAt(1, true);
				break;
			default:
				assigner.beginAt(1, true);
				break;
			}
			assigner.bindBottom(1);
			break;
		case 2:
			switch (orientation.getKind()) {
			case 1:
				assigner.beginAt(0, true);
				assigner.bindEnd(1, true);
				break;
			case 2:
				assigner.topAt(0, true);
				assigner.bindEnd(1, true);
				break;
			case 4:
				assigner.bindBottom(0, true);
				assigner.beginAt(0, true);
				assigner.bindEnd(1, true);
				break;
			default:
				assigner.bindEnd(1, true);
				break;
			}
			assigner.topAt(1);
			break;
		case 3:
			switch (orientation.getKind()) {
			case 1:
				assigner.beginAt(0, true);
				break;
			case 2:
				assigner.topAt(0, true);
				break;
			case 4:
				assigner.bindBottom(0, true);
				assigner.beginAt(1, true);
				break;
			}
			assigner.bindEnd(1);
			break;
		default:
			break;
		}
		// Commits the assigned ports to the root box after every other branch.
		rootRank.commit();
	}
}
