/*
 * Tree node tied to an edge that computes solvedValue by interpolating between its parent's center
 * and the center of a descendant. solve reads the level positions at its own depth, the parent's
 * depth and the descendant's depth, so the level array must cover all three. The node needs a
 * parent and at least one assistant or child.
 */
package app.layout.tree;

import app.graph.Edge;
import app.graph.FlowState;

class SolverNode extends TreeNode {
	private final Edge anchor;

	private double solvedValue;

	SolverNode(int depth, int order, Edge anchor) {
		super(order, depth);
		this.anchor = anchor;
	}

	Edge getAnchor() {
		return this.anchor;
	}

	double getSolvedValue() {
		return this.solvedValue;
	}

	public void solve(Level[] levelLayouts) {
		boolean flag = TreeLayouter.controlFlag;
		double depthTop = (levelLayouts[this.depth]).getPosition();
		double parentCenter = this.parent.center();
		double parentTop = (levelLayouts[this.parent.depth]).getPosition();
		TreeNode first = this;
		// follows the first assistant, else the first child, down to a node with a non-zero span
		while (true) {
			if (first.assistants != null) {
				first = (TreeNode) first.assistants.first();
			} else {
				first = (TreeNode) first.children.first();
			}
			while (first.span != 0.0D) {
				double firstCenter = first.center();
				// The level-position ratio scales MathUtil.delta of the two centers. Example:
				// parent level at 0, own level at 50 and descendant level at 100 give a factor of
				// 0.5 before normalize.
				this.solvedValue = MathUtil.normalize(parentCenter +
						(depthTop - parentTop) / ((levelLayouts[first.depth]).getPosition() - parentTop) * MathUtil.delta(parentCenter, firstCenter,
								MathUtil.direction(parentCenter, firstCenter)));
				if (!flag) {
					if (FlowState.counter != 0)
						TreeLayouter.controlFlag = !flag;
					return;
				}
			}
		}
	}
}
