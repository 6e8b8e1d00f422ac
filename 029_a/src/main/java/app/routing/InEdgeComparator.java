package app.routing;

import diagram.base.Edge;

import java.util.Comparator;

/**
 * Orders the in-edges of a node by the x position of their source nodes.
 */
class InEdgeComparator implements Comparator
{
	private final BalancedLayout layout;

	InEdgeComparator(BalancedLayout layout)
	{
		this.layout = layout;
	}

	public int compare(Object a, Object b)
	{
		return BalancedLayout.compareByX(layout, ((Edge) a).source(), ((Edge) b).source());
	}
}
