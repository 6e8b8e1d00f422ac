/*
 * Sorts tree nodes by ascending order field and maps the difference to -1, 0 or 1.
 */
package app.layout.tree;

import java.util.Comparator;

class NodeOrderComparator implements Comparator {
	private final TreeLayouter outer;

	NodeOrderComparator(TreeLayouter outer) {
		this.outer = outer;
	}

	public int compare(Object obj1, Object obj2) {
		TreeNode n1 = (TreeNode) obj1;
		TreeNode n2 = (TreeNode) obj2;
		int delta = n1.order - n2.order;
		return (delta < 0) ? -1 : ((delta > 0) ? 1 : 0);
	}
}
