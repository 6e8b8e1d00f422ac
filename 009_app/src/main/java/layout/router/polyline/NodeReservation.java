/*
 * Adds a primary node, and an optional secondary one, to a Key collection, and removes them again.
 */
package layout.router.polyline;

import layout.base.Key;
import layout.base.Node2;

class NodeReservation
{
	
	private final Node2 primary;
	private final Node2 secondary;
	private final Key graph;

	private NodeReservation( Key graph, Node2 primary, Node2 secondary )
	{
		this.primary = primary;
		this.secondary = secondary;
		this.graph = graph;
	}

	void reserve( )
	{
		this.graph.add( this.primary );
		// The secondary is added only if it is absent and removed only if it is present, so
		// repeated reservations never duplicate it.
		if ( this.secondary != null && !this.graph.contains( this.secondary ) )
			this.graph.add( this.secondary );
	}

	void release( )
	{
		this.graph.remove( this.primary );
		if ( this.secondary != null && this.graph.contains( this.secondary ) )
			this.graph.remove( this.secondary );
	}

	static Node2 getPrimary( NodeReservation reservation )
	{
		return reservation.primary;
	}
}
