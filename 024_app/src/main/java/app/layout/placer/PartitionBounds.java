/*
 * Computes layout bounds by starting from all node and edge geometry and then growing that
 * rectangle by label boxes, before handing it to adjustBounds. Node labels are added only when the
 * layouter integrates them, and edge labels likewise. Edge labels are first mapped through the
 * partition orientation and mirroring read from graph-level data. When the static singlePass flag
 * is set, node-label processing returns right after the first node lookup, so no labels are added.
 */
package app.layout.placer;

import app.graph.DataAccessor;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Graph;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.BoundsTool;
import app.layout.DataProvider;
import app.layout.LabelBox;
import app.layout.LabelKeys;
import app.layout.NodeBox;
import app.layout.OrientationConfig;
import app.layout.bounds.BoundsCalculator;

import java.awt.geom.Rectangle2D;

/**
 * Bounds calculation that also includes the node labels and the edge labels
 * if the layouter integrates them.
 */
class PartitionBounds extends BoundsCalculator {
	private final TreeLayouter owner;

	PartitionBounds(final TreeLayouter layouter) {
		this.owner = layouter;
	}

	public Rectangle2D calculateBounds(final DataProvider graph,
			final Node node, final NodeList hints) {
		final boolean from = AbstractTreePlacer.singlePass;
		final Rectangle2D bounds = BoundsTool.calcBounds(graph,
				graph.nodes(), graph.edges(), false, false, true);
		DataAccessor bounds2DDP;

		if (owner.isIntegratingNodeLabels()) {
			bounds2DDP = graph.getData(LabelKeys.NODE_LABELS);

			// A missing node-label accessor skips this pass, and a node without a label array adds
			// nothing.
			if (bounds2DDP != null) {
				for (final NodeCursor adjNodes = graph.nodes(); adjNodes
						.ok(); adjNodes.next()) {
					final Node adj = adjNodes.node();
					final LabelBox labels[] = (LabelBox[]) bounds2DDP
							.get(adj);
					if (from)
						return adjustBounds(graph, node, hints, bounds);
					if (labels != null)
						for (int i = 0; i < labels.length; i++) {
							final LabelBox label = labels[i];
							final double w = label.getWidth();
							// Labels with zero width or height never affect the bounds.
							if (w > 0 && label.getHeight() > 0) {
								// For nodes in the layouter's relative-label set, the label is
								// moved in place by the node box center. This turns a
								// center-relative position into an absolute one, and the change
								// stays on the label object.
								if (TreeLayouter.relativeLabelNodes(owner).contains(adj)) {
									final NodeBox box = graph.getNodeBox(adj);
									label.setLocation(label.getX() + box.getX()
											+ box.getWidth() * 0.5, label.getY() + box.getY()
											+ box.getHeight() * 0.5);
								}

								bounds.add(label.getX(), label.getY());
								bounds.add(label.getX() + label.getWidth(),
										label.getY() + label.getHeight());
							}
							if (from)
								break;
						}
					if (from) {
						break;
					}
				}
			}
		}

		if (owner.isIntegratingEdgeLabels()) {
			bounds2DDP = graph.getData(LabelKeys.EDGE_LABELS);

			if (bounds2DDP != null) {
				final boolean mirrored = isPartitionMirrored(graph);
				final byte orientation = partitionOrientation(graph);

				for (EdgeCursor nodes2 = graph.edges(); nodes2
						.ok(); nodes2.next()) {
					final Edge node2 = nodes2.edge();
					final LabelBox labels[] = (LabelBox[]) bounds2DDP
							.get(node2);
					if (labels != null)
						for (int i = 0; i < labels.length; i++) {
							final LabelBox label = labels[i];
							final double w = label.getWidth();
							// Each edge label is reduced to its center (cx, cy) and half extents
							// (hw, hh), then mapped into the partition's orientation. For x=10,
							// y=20, w=4, h=2 with orientation 1 and no mirroring, this adds
							// corners (-22, 10) and (-20, 14).
							if (w > 0 && label.getHeight() > 0) {
								final double hw = label.getWidth() * 0.5;
								final double hh = label.getHeight() * 0.5;
								final double cx = label.getX() + hw;
								final double cy = label.getY() + hh;
								if (mirrored) {
									// Orientation values outside 0–3 fall through both switches
									// and add nothing.
									switch (orientation) {
									case 0:
										bounds.add(-cx - hw, cy - hh);
										bounds.add(-cx + hw, cy + hh);
										break;
									case 1:
										bounds.add(cy - hh, cx - hw);
										bounds.add(cy + hh, cx + hw);
										break;
									case 2:
										bounds.add(cx - hw, -cy - hh);
										bounds.add(cx + hw, -cy + hh);
										break;
									case 3:
										bounds.add(-cy - hh, -cx - hw);
										bounds.add(-cy + hh, -cx + hw);
										break;
									}
								} else {
									switch (orientation) {
									case 0:
										bounds.add(cx - hw, cy - hh);
										bounds.add(cx + hw, cy + hh);
										break;
									case 1:
										bounds.add(-cy - hh, cx - hw);
										bounds.add(-cy + hh, cx + hw);
										break;
									case 2:
										bounds.add(-cx - hw, -cy - hh);
										bounds.add(-cx + hw, -cy + hh);
										break;
									case 3:
										bounds.add(cy - hh, -cx - hw);
										bounds.add(cy + hh, -cx + hw);
										break;
									}
								}
							}
						}
				}
			}
		}
		return adjustBounds(graph, node, hints, bounds);
	}

	/**
	 * Reads the OrientationConfig stored for the graph itself and falls back to orientation 0 when
	 * no such accessor exists.
	 */
	byte partitionOrientation(final Graph graph) {
		final DataAccessor partCfgs = graph
				.getData("PARTITION_ORIENTATION_DPKEY");
		if (partCfgs != null) {
			final OrientationConfig partCfg = (OrientationConfig) partCfgs
					.get(graph);
			return partCfg.getOrientation();
		} else {
			return 0;
		}
	}

	/**
	 * Asks the same graph-level config whether its current orientation is mirrored, and reports
	 * false when there is no accessor.
	 */
	boolean isPartitionMirrored(final Graph graph) {
		final DataAccessor partCfgs = graph
				.getData("PARTITION_ORIENTATION_DPKEY");
		if (partCfgs != null) {
			final OrientationConfig partCfg = (OrientationConfig) partCfgs
					.get(graph);
			return partCfg.isMirrored(partCfg.getOrientation());
		} else {
			return false;
		}
	}
}
