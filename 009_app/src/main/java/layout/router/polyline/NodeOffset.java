/*
 * Pairs a RoutedNode with a double offset, both fixed at construction and read through static
 * accessors that take the instance as an argument.
 */
package layout.router.polyline;

import layout.router.RoutedNode;

class NodeOffset
{
	private final RoutedNode node;
	private final double offset;
	
	private NodeOffset( RoutedNode node, double offset )
	{
		this.node = node;
		this.offset = offset;
	}
	
	static RoutedNode getNode( NodeOffset o )
	{
		return o.node;
	}
	
	static double getOffset( NodeOffset o )
	{
		return o.offset;
	}
}
