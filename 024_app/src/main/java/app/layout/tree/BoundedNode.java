/*
 * Tree node that also records a graph Node as its boundary. Its constructor takes depth before
 * order and passes them to TreeNode in TreeNode's order-then-depth order.
 */
package app.layout.tree;

import app.graph.Node;

class BoundedNode extends TreeNode {
	private final Node boundary;

	BoundedNode(int depth, int order, Node boundary) {
		super(order, depth);
		this.boundary = boundary;
	}

	Node getBoundary() {
		return this.boundary;
	}
}
