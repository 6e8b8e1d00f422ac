/*
 * Sorts points by x and then by y, treating coordinates that lie within 1e-6 of each other as
 * equal.
 */
package layout.router.polyline;

import java.util.Comparator;

import layout.geom.Point;

class PointOrderComparator implements Comparator
	{

		private final PointSorter owner;

		PointOrderComparator(
			final PointSorter owner )
		{
			this.owner = owner;
		}

		public int compare(
			final Object o0, final Object o1 )
		{
			final Point p0 = (Point)o0, p1 = (Point)o1;

			// The x values 1.0 and 1.0000005 differ by less than the tolerance, so the y values
			// decide the order.
			if ( p0.getX( ) < p1.getX( )
				- 1e-06 )
				return -1;
			else if ( p0.getX( ) > p1.getX( )
				+ 1e-06 )
				return 1;
			if ( p0.getY( ) < p1.getY( )
				- 1e-06 )
				return -1;
			else if ( p0.getY( ) > p1.getY( )
				+ 1e-06 )
				return 1;

			// Equal within tolerance
			return (int)(p0.getX( )
				+ p0.getY( ) - (p1.getX( ) + p1.getY( )));
		}
	}
