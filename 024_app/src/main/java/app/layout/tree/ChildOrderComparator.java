package app.layout.tree;

/**
 * Orders the children of a tree node by their order, as {@link NodeOrderComparator} does.
 */
class ChildOrderComparator extends NodeOrderComparator {
	ChildOrderComparator(TreeNode parent) {
		super(null);
	}
}
