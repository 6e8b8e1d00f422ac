/*
 * Mutable node of the internal layout tree, holding a parent link, lists of children and
 * assistants created on first add, and layout quantities. center() is extent plus half the span.
 * reset zeros the motion and size fields but keeps mass, order, depth and all links.
 */
package app.layout.tree;

import app.graph.EdgeList;

class TreeNode {
	EdgeList children;
	EdgeList assistants;
	TreeNode parent;
	double mass;
	double extent;
	double span;
	double shift;
	double force;
	double velocity;
	int order;
	int depth;

	public TreeNode(int order, int depth) {
		this.order = order;
		this.depth = depth;
	}

	/**
	 * Example: extent 10 and span 30 give 25.
	 */
	double center() {
		return this.extent + this.span / 2.0D;
	}

	void reset() {
		this.extent = 0.0D;
		this.span = 0.0D;
		this.force = 0.0D;
		this.velocity = 0.0D;
		this.shift = 0.0D;
	}

	public void addChild(TreeNode child) {
		if (this.children == null)
			this.children = new EdgeList();
		this.children.add(child);
	}

	public void addAssistant(TreeNode child) {
		if (this.assistants == null)
			this.assistants = new EdgeList();
		this.assistants.add(child);
	}

	/**
	 * False both when no child was ever added and when the list exists but is empty.
	 */
	public boolean hasChildren() {
		return this.children != null && !this.children.isEmpty();
	}

	/**
	 * Does nothing when no child was ever added; otherwise sorts with a ChildOrderComparator built
	 * for this node.
	 */
	public void sortChildren() {
		if (this.children != null)
			this.children.sort(new ChildOrderComparator(this));
	}
}
