/*
 * Walks every node below a root depth-first in out-edge order and stores the outer placer as the
 * value for each descendant in the first map given to visit. The root itself gets no entry, and
 * finish does nothing.
 */
package app.layout.placer;

import app.graph.Edge;
import app.graph.Node;
import app.graph.DataMap;

class ChildVisitor implements EdgeRouting {
	private final AbstractTreePlacer outer;
	private final Node currentRoot;

	ChildVisitor(AbstractTreePlacer outer, Node root) {
		this.outer = outer;
		this.currentRoot = root;
	}

	public void visit(DataMap visitor, DataMap cycleHandler, DataMap completionHandler) {
		visitChildren(this.currentRoot, visitor);
	}

	private void visitChildren(Node node, DataMap visitor) {
		boolean flag = BaseNodePlacer.controlFlag;
		Edge edge = node.firstOutEdge();
		do {
			if (edge == null)
				return;
			// The entry is written before recursing, so a node is stored before any of its own
			// children.
			visitor.put(edge.target(),
					this.outer);
			visitChildren(edge.target(), visitor);
			edge = edge.nextOutEdge();
		} while (!flag);
	}

	public void finish() {
	}
}
