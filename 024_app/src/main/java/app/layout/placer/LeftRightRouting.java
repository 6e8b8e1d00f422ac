package app.layout.placer;

import app.graph.DataMap;
import app.graph.Node;
import app.graph.NodeIterator;
import app.graph.NodeList;
import app.layout.DataProvider;

/** The routing of a left-right placer: it hands each child to the placer of its side. */
class LeftRightRouting implements EdgeRouting {
	private final LeftRightPlacer owner;
	private final DataProvider graph;
	private final Node root;

	LeftRightRouting(final LeftRightPlacer owner, final DataProvider graph, final Node root) {
		this.owner = owner;
		this.graph = graph;
		this.root = root;
	}

	/** Maps each child of the root to the left placer or the right placer, as its group says. */
	public void visit(final DataMap visitor, final DataMap cycleHandler, final DataMap completionHandler) {
		final NodeList left = owner.collectLeftChildren(root, graph);
		for (final NodeIterator nc = root.successors(); nc.hasNext(); nc.advance()) {
			final Node child = nc.current();
			visitor.put(child, left.contains(child) ? LeftRightPlacer.leftOf(owner) : LeftRightPlacer.rightOf(owner));
		}
	}

	public void finish() {
	}
}
