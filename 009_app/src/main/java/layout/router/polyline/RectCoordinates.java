/*
 * Reads a rectangle's edges as minimum and maximum coordinates, with each maximum being origin
 * plus size; x 10 and width 5 give maxX 15.
 */
package layout.router.polyline;

import layout.geom.Rect;

class RectCoordinates implements RectAccessor
{
	public double getMinX( final Rect bounds )
	{
		return bounds.getX( );
	}

	public double getMaxX( final Rect bounds )
	{
		return bounds.getX( ) + bounds.getWidth( );
	}

	public double getMinY( final Rect bounds )
	{
		return bounds.getY( );
	}

	public double getMaxY( final Rect bounds )
	{
		return bounds.getY( ) + bounds.getHeight( );
	}

}
