package app.layout.placer;

import app.graph.DataMap;

/**
 * What a placer hands the tree layout for a subtree it has placed: it maps the subtree's nodes to
 * the placer that routes them, then finishes.
 */
interface EdgeRouting {
	void visit(DataMap visitor, DataMap cycleHandler, DataMap completionHandler);

	void finish();
}
