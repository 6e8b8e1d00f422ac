/*
 * Classifies each segment of a node's route as horizontal (KIND_LOW), vertical (KIND_HIGH) or
 * pinned by its direction, and records a position for each one. updateRange gives a pinned segment
 * that lies between two non-pinned ones the span at which it may be crossed. createPath rebuilds
 * an orthogonal polyline from the segments' start points, adding one corner per step, and returns
 * it as a RoutedPath together with a list of lengths.
 */
package layout.router.polyline;

import java.util.ArrayList;
import java.util.List;

import layout.base.Node2;
import layout.geom.LineSegment;
import layout.geom.Point;
import layout.router.LayoutGraph;

class SegmentProfile
{
	/**
	 * These kind codes are stored per segment, and SegmentIndexComparator sorts on their numeric
	 * values, so their order matters.
	 */
	static final byte KIND_LOW = 0;
	static final byte KIND_HIGH = 1;
	
	static final byte KIND_PINNED_LOW = 2;
	static final byte KIND_PINNED_HIGH = 3;

	/**
	 * These arrays run parallel and are indexed by segment: kind, crossing span and position,
	 * where a span is set only for a pinned segment handled in updateRange.
	 */
	final Node2 node;
	final LineSegment[] segments;
	final byte[] kinds;
	final Span[] ranges;
	final double[] positions;
	
	SegmentProfile( Node2 node, LayoutGraph graph )
	{
		boolean enabled = Switchable.enabled;
		
		this.node = node;
		
		this.segments = Switchable.segmentsOf( node, graph);
		this.kinds = new byte[this.segments.length];
		
		this.ranges = new Span[this.segments.length];
		this.positions = new double[this.segments.length];

		for ( int i = 0; i < this.segments.length; i++ )
		{
			LineSegment segment = this.segments[i];
			
			boolean isLeft = Switchable.isHorizontal( segment );
			
			classify:
			{
				if ( isLeft || Switchable.isVertical( segment ) )
				{
					this.kinds[i] = isLeft ? KIND_LOW : KIND_HIGH;
					// A horizontal segment is placed by its y and a vertical one by its x, so a
					// horizontal segment starting at (4,7) gets 7.
					this.positions[i] = isLeft ? segment.getStart( ).getY( ) : segment.getStart( ).getX( );

					// Runs after the kind is stored, so it can look back at the two previous
					// kinds.
					this.updateRange( i );
					
					if ( !enabled )
						break classify;
				}
				
				// A forward direction gives KIND_PINNED_LOW, and any other direction gives
				// KIND_PINNED_HIGH.
				if ( Switchable.isForward( segment
						.getDirection( ) ) )
				{
					this.kinds[i] = KIND_PINNED_LOW;
					if ( enabled )
					{
						this.kinds[i] = KIND_PINNED_HIGH;
					}
				}
				else
				{
					this.kinds[i] = KIND_PINNED_HIGH;
				}
				// A pinned segment takes the coordinate across the previous segment: x after a
				// KIND_LOW one, and y otherwise.
				this.positions[i] = this.kinds[i - 1] == KIND_LOW
					? segment.getStart( ).getX( )
					: segment.getStart( ).getY( );
			}
			
			if ( enabled )
			{
				break;
			}
		}
	}
	
	private void updateRange( int i )
	{
		boolean enabled = Switchable.enabled;
		
		// Acts only on a non-pinned, pinned, current pattern, so i must be at least 2, segment i-1
		// pinned and segment i-2 not.
		if ( i <= 1
			|| !this.isPinned( i - 1 )
			|| this.isPinned( i - 2 ) )
		{
			return;
		}
		
		// When the kinds on both sides match, the pinned segment may be crossed along its own
		// extent: its x range next to KIND_LOW neighbours and its y range otherwise.
		if ( this.kinds[i] == this.kinds[i - 2] )
		{
			LineSegment limits = this.segments[i - 1];
			if ( this.kinds[i] == KIND_LOW )
			{
				this.ranges[i - 1] = new Span( limits
					.getStart( ).getX( ), limits.getEnd( )
					.getX( ) );
				
				if ( !enabled )
					return;
			}
			
			this.ranges[i - 1] = new Span( limits
				.getStart( ).getY( ), limits.getEnd( )
				.getY( ) );
			
			if ( !enabled )
				return;
		}
		
		// When the kinds differ, the span collapses to one point at the current segment's
		// position; a KIND_LOW start at (3,8) gives 8..8.
		double min = this.kinds[i] == KIND_LOW ? this.segments[i]
			.getStart( ).getY( )
			: this.segments[i]
				.getStart( ).getX( );
		this.ranges[i - 1] = new Span( min, min );
	}
	
	public boolean isPinned( int i )
	{
		return this.kinds[i] == KIND_PINNED_LOW
			|| this.kinds[i] == KIND_PINNED_HIGH;
	}
	
	private RoutedPath createPath(
		LayoutContext layoutContext )
	{
		final boolean enabled = Switchable.enabled;
		
		List lengths = new ArrayList(
			this.segments.length);
		List resultSegments = new ArrayList(
			this.segments.length);

		// Walks forward from the first start point, adding one axis-parallel piece per step and
		// one value to lengths.
		Point lastSegTarget = this.segments[0]
			.getStart( );

		int i = 1;
		while ( true )
		{
			if ( i < this.segments.length )
			{
				Point segDest = this.segments[i]
					.getStart( );
				byte kind = this.kinds[i];
				if ( enabled )
					break;
				
				segment:
				{
					pinned:
					{
						switch ( kind )
						{
						case KIND_LOW:
						{
							// A KIND_LOW step right after a pinned segment that followed a
							// KIND_HIGH one adds nothing for this step.
							if ( this.isPinned( i - 1 )
									&& this.kinds[i - 2]
										== KIND_HIGH )
								break segment;
							
							// Keeps x and moves to the next start's y; from (2,3) toward (9,6) the
							// corner is (2,6) and the recorded length is 7.
							final Point crossing = new Point(
								lastSegTarget.getX( ),
								segDest.getY( ) );

							resultSegments.add( new LineSegment(
								lastSegTarget, crossing ) );
							lengths.add( new Double(
								Math.abs( lastSegTarget.getX( )
									- segDest.getX( ) ) ) );

							lastSegTarget = crossing;

							if ( enabled )
								break;
							break segment;
						}
						case KIND_HIGH:
							break;
						default:
							break pinned;
						}
						
						if ( this.isPinned( i - 1 )
								&& this.kinds[i - 2]
									== KIND_LOW )
							break segment;
						
						// KIND_HIGH mirrors that by keeping y and taking the next x; from (2,3)
						// toward (9,6) the corner is (9,3) and the recorded length is 3.
						final Point crossing = new Point(
							segDest.getX( ),
							lastSegTarget.getY( ) );

						resultSegments.add( new LineSegment(
							lastSegTarget, crossing ) );
						lengths.add( new Double(
							Math.abs( lastSegTarget.getY( )
								- segDest.getY( ) ) ) );

						lastSegTarget = crossing;

						if ( !enabled )
							break segment;
					}

					// Pinned segment: cross at its range
					final double rangeCrossing = this.ranges[i]
						.getCenter( );
					final boolean crossVertical = this.kinds[i - 1] == KIND_LOW;

					final Point crossing;

					if ( crossVertical )
					{
						crossing = new Point( rangeCrossing,
							lastSegTarget.getY( ) );
					}
					else
					{
						crossing = new Point(
							lastSegTarget.getX( ),
							rangeCrossing );
					}

					resultSegments.add( new LineSegment(
						lastSegTarget, crossing ) );
					// The recorded length is the distance from that centre to the next start on
					// the same axis, so centre 5 and next x 2 give 3.
					final double diff = crossVertical
						? (rangeCrossing - segDest.getX( ))
						: (rangeCrossing - segDest.getY( ));
					lengths.add( new Double(
						Math.abs( diff ) ) );

					lastSegTarget = crossing;
				}
				
				i++;
				if ( !enabled )
					continue;
			}

			// After the last start point, one final piece joins the current corner to the end of
			// the last segment.
			resultSegments.add( new LineSegment( lastSegTarget,
				this.segments[this.segments.length - 1]
					.getEnd( ) ) );
			break;
		}
		
		final LineSegment[] linesArr = (LineSegment[])resultSegments
			.toArray(
			new LineSegment[resultSegments.size( )] );
		
		return new RoutedPath(
			this.node, linesArr,
			lengths,
			layoutContext);
	}
	
	/**
	 * Static entry point for the private createPath.
	 */
	static RoutedPath createPathOf(
		SegmentProfile segmentProfile, LayoutContext layoutContext )
	{
		return segmentProfile.createPath( layoutContext );
	}
}
