/*
 * Tree node whose order and depth are both 0, with no further state.
 */
package app.layout.tree;

class PlaceholderNode extends TreeNode {
	public PlaceholderNode() {
		super(0, 0);
	}
}
