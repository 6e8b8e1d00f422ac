/*
 * Holds two endpoints, a point and an index, all fixed at construction; the getters give the
 * smaller and the larger of the two endpoints' own indices.
 */
package layout.router.polyline;

import layout.geom.Point;

class EndpointPair
{
	final Endpoint first;
	final Endpoint second;
	final Point point;
	final int index;
	
	private EndpointPair( Endpoint first, Endpoint second,
		Point point, int index )
	{
		this.first = first;
		this.second = second;
		this.point = point;
		this.index = index;
	}
	
	public int getLowerIndex( )
	{
		return Math.min( this.first.index,
			this.second.index );
	}
	
	public int getUpperIndex( )
	{
		return Math.max( this.first.index,
			this.second.index );
	}
}
