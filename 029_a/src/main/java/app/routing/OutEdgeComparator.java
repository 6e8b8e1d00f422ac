package app.routing;

import diagram.base.Edge;

import java.util.Comparator;

/**
 * Orders the out-edges of a node by the x position of their target nodes.
 */
class OutEdgeComparator implements Comparator
{
	private final BalancedLayout layout;

	OutEdgeComparator(BalancedLayout layout)
	{
		this.layout = layout;
	}

	public int compare(Object a, Object b)
	{
		return BalancedLayout.compareByX(layout, ((Edge) a).target(), ((Edge) b).target());
	}
}
