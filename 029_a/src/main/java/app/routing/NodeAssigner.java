/*
 * Places each node visited by the traversal into the router layer chosen by the router's index
 * map.
 */
package app.routing;

import diagram.algo.NodeTraversal;
import diagram.base.Node;

class NodeAssigner extends NodeTraversal {
	private final Router router;

	NodeAssigner(Router router) {
		this.router = router;
	}

	protected void assignNode(Node n, int index) {
		// The traversal's own index is discarded, so the mapped value must be a valid layers
		// index.
		index = Router.indexMap(router).getInt(n);
		router.layers[index].place(n);
	}
}
