package app.table;

import graph.base.Node;
import graph.layout.DataProvider;
import graph.layout.NodeBox;
import graph.util.SearchTree;
import graph.util.SortUtil;
import graph.util.TreeCell;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Sweeps over the boxes of the nodes along one axis and reports every pair of
 * nodes that see each other along that axis to
 * {@link #addSegment(Node, Node, boolean, double, double)}.
 */
abstract class NodeVisibilitySweep
{
	/**
	 * Computes the pairs of mutually visible nodes.
	 * 
	 * @param graph
	 *                    provides the boxes of the nodes
	 * @param selected
	 *                    the nodes to consider
	 * @param clip
	 *                    nodes outside of this area are ignored, or
	 *                    <code>null</code> to consider all given nodes
	 * @param useCompoundAncestors
	 *                    if set the sweep runs along the x axis, else along the
	 *                    y axis
	 */
	public void routeEdges(
			DataProvider graph,
			Collection selected,
			Rectangle2D clip,
			boolean useCompoundAncestors)
	{
		// Two endpoints per node, one for each side of its box along the sweep axis.
		final ArrayList endpoints = new ArrayList(selected.size() * 2);
		Iterator it = selected.iterator();
		while(it.hasNext()) {
			Node node = (Node)it.next();
			NodeBox box = graph.getBox(node);
			// Ignore the node if it lies outside of the clipping area
			if (clip != null && !clip.intersects(box.getX(), box.getY(),
					box.getWidth(), box.getHeight()))
				continue;
			double k1, k2, sk1, sk2;
			// Keys run along x when set, along y otherwise; sk1..sk2 is the box extent on the
			// other axis.
			if (useCompoundAncestors) {
				k1 = box.getX();
				k2 = k1 + box.getWidth();
				sk1 = box.getY();
				sk2 = sk1 +box.getHeight();
			} else {
				k1 = box.getY();
				k2 = k1 + box.getHeight();
				sk1 = box.getX();
				sk2 = sk1 +box.getWidth();
			}
			endpoints.add(new Endpoint(k1, node, true, sk1, sk2));
			endpoints.add(new Endpoint(k2, node, false, sk1, sk2));
		}
		// The contour updates below rely on endpoints arriving in this sorted order.
		SortUtil.sort(endpoints, null);

		// Contour of intervals, bounded by two sentinels
		final SearchTree tree = new SearchTree();
		// The sentinels keep findCell from running off either end and give every real cell a
		// successor, which the end computation below reads.
		tree.add(new SweepKey(-Double.MAX_VALUE, null, null));
		tree.add(new SweepKey(Double.MAX_VALUE, null, null));
		for (it = endpoints.iterator(); it.hasNext();) {
			Endpoint ep = (Endpoint) it.next();
			final SweepKey key = new SweepKey(ep.key, ep.node, null);

			// Cell of the contour containing the lower bound of the interval
			final TreeCell p1 = tree.findCell(key);
			TreeCell p2 = p1;
			if (ep.start) {
				// Report every node of the contour overlapping the interval
				for (;;) {
					if (p2 == null)
						break;
					// The walk stops at the first cell at or past ep.sweep; the upper sentinel
					// always ends it.
					final int ratio = ((SweepKey) p2.getInfo()).key < ep.sweep ? -1 : (((SweepKey) p2
							.getInfo()).key == ep.sweep ? 0 : 1);
					if (ratio < 0) {
						final SweepKey p = (SweepKey) p2.getInfo();
						// Cells without a node, such as the sentinels, report nothing.
						if (p.node != null) {
							// Overlap of the two ranges: an interval 10..30 against a cell 20..40
							// reports 20..30.
							final double begin = Math.max(ep.key, p.key);
							final double end = Math.min(ep.sweep, ((SweepKey) p2.succ()
									.getInfo()).key);
							addSegment(ep.node, p.node, useCompoundAncestors,
									begin, end);
						}
						p2 = p2.succ();
					} else {
						break;
					}
				}
			} else {
				// Replace the covered part of the contour by this node's interval
				final SweepKey key2 = new SweepKey(ep.sweep, ep.node, null);
				p2 = tree.findCell(key2);
				final Node owner = ((SweepKey) p2.getInfo()).node;
				final TreeCell p0 = tree.insertAfter(p1, key);
				// Both bounds fell in one cell, so the closing key must follow the new one.
				if (p1 == p2)
					p2 = p0;
				// The owner of the cell at ep.sweep is reinserted after it so the contour beyond
				// keeps its owner.
				p2 = tree.insertAfter(p2, new SweepKey(ep.sweep, owner, null));
				if (p0.succ() != p2) {
					// Cells strictly between the two new keys are now covered and are dropped.
					tree.removeRange(p0.succ(), p2.pred());
				}
			}
		}
	}
	
	
	protected abstract void addSegment(Node v, Node v2, boolean useCompoundAncestors,
			double begin, double end);
	

}
