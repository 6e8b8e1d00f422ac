/*
 * Holds x and y direction signs, each -1, 0 or 1, which are either given directly or derived from
 * the sides of route segments.
 */
package layout.router.polyline;

import layout.router.Side;

class SideOrientation
{
	private static final int POSITIVE_SIGN = 1;
	private static final int NEGATIVE_SIGN = -1;

	private int directionY;
	private int directionX;

	SideOrientation( int directionY, int directionX )
	{
		this.directionY = directionY;
		this.directionX = directionX;
	}

	SideOrientation( RouteSegment nextXStart, RouteSegment nextYStart, RouteSegment nextEnd )
	{
		// The sign of nextYStart's side chooses what each axis reads: RIGHT or BOTTOM gives +1, so
		// x reads nextEnd and y reads nextXStart, and any other side gives the reverse. Each
		// direction is the axis sign times the chosen segment's side sign, where TOP or BOTTOM
		// gives -1, other sides +1 and null 0. With nextYStart BOTTOM, nextEnd LEFT and nextXStart
		// TOP, both directions come out as 1.
		final int sSign = this.signOf(
			nextYStart );
		final int xSign = this.multiply(
			sSign, POSITIVE_SIGN);

		this.directionX = xSign * this.sideSign(
			this.select(
				xSign, nextXStart, nextEnd ) );
		final int ySign = this.multiply(
			sSign, NEGATIVE_SIGN );

		this.directionY = ySign * this.sideSign(
			this.select(
				ySign, nextXStart, nextEnd ) );

	}

	private int signOf( final RouteSegment segment )
	{
		final Side side = segment.getSide( );
		return (Side.RIGHT == side
			|| Side.BOTTOM == side)
				? POSITIVE_SIGN
				: NEGATIVE_SIGN;
	}

	private RouteSegment select( final int direction,
		final RouteSegment optionZero,
		final RouteSegment optionOther )
	{
		return direction > 0
			? optionOther
			: optionZero;
	}

	private int multiply( final int left, final int right )
	{
		return left * right;
	}

	private int sideSign( final RouteSegment segment )
	{
		if ( segment == null )
			return 0;

		final Side side = segment.getSide( );
		return (Side.TOP == side
			|| Side.BOTTOM == side)
				? NEGATIVE_SIGN
				: POSITIVE_SIGN;
	}

	public int getDirectionY( )
	{
		return this.directionY;
	}

	public int getDirectionX( )
	{
		return this.directionX;
	}

}
