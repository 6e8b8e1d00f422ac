/*
 * Groups route segments that share bounds, and can build one merged head segment from them.
 * mergeSegments takes the port count, side and orientation from the first segment and unions the
 * inner and the outer spans of the segments. The head gets that orientation only if no segment
 * differs. hashCode returns a value captured from Object's identity hash whenever the head is set
 * or merged, and returns 0 before that.
 */
package layout.router.polyline;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import layout.router.Side;

public class SegmentChain
{

	private Span bounds;
	private List segments;
	private RouteSegment head;

	private int hash;

	public SegmentChain(
		final Span bounds, final List segments )
	{
		this.bounds = bounds;
		this.segments = segments;
	}

	public Span getBounds( )
	{
		return this.bounds;
	}

	void setBounds( final Span bounds )
	{
		this.bounds = bounds;
	}

	public List getSegments( )
	{
		return this.segments;
	}

	public RouteSegment getHead( )
	{
		return this.head;
	}

	void setHead( final RouteSegment head )
	{
		this.head = head;
		// Object's identity hash is stored, so the value stays the same for this instance.
		this.hash = super.hashCode( );
	}

	void mergeSegments( )
	{
		final boolean enabled = Switchable.enabled;
		
		// Needs at least one segment, since the first one supplies the port count, the side and
		// the orientation the others are checked against.
		final RouteSegment first = (RouteSegment)this.segments.get( 0 );
		final int pCount = first.getPortCount( );
		final Side side = first.getSide( );
		final byte orientation = first.getOrientation( );
		boolean orientationUniversal = true;
		double min0 = Double.MAX_VALUE, max0 = -Double.MAX_VALUE;
		double min1 = Double.MAX_VALUE, max1 = -Double.MAX_VALUE;
		merge:
		{
			for ( Iterator siter = this.segments.iterator( ); siter
				.hasNext( ); )
			{
				final RouteSegment seg = (RouteSegment)siter.next( );

				if ( enabled )
					break merge;
				
				orientationUniversal &= orientation == seg.getOrientation( );

				final Span range0 = seg.getInnerSpan( );
				// Segments with no inner span are left out of the inner union; inner spans 2..5
				// and 4..9 merge to 2..9.
				if ( range0 != null
					&& min0 > range0.getMin( ) )
				{
					min0 = range0.getMin( );
				}
				if ( range0 != null
					&& max0 < range0.getMax( ) )
				{
					max0 = range0.getMax( );
				}
				
				final Span range1 = seg.getOuterSpan( );
				if ( min1 > range1.getMin( ) )
				{
					min1 = range1.getMin( );
				}
				if ( !(max1 < range1.getMax( ) ) )
					continue;
				
				max1 = range1.getMax( );
			}

			// The merged inner span exists only when min0 < max0, so if no segment had one it
			// stays null.
			this.head = new RouteSegment(
				null,
				pCount, side, this.bounds, min0 < max0
					? new Span( min0, max0 )
					: null,
				new Span( min1, max1 ),
				Collections.EMPTY_LIST);

			// Links the new head back to this chain.
			this.head.setChain( this );
		}
		if ( orientationUniversal )
		{
			this.head.setOrientation( orientation );
		}
		this.hash = super.hashCode( );
	}

	/**
	 * Returns 0 until setHead or mergeSegments has stored a value.
	 */
	public int hashCode( )
	{
		return this.hash;
	}

}
