/*
 * Charges a routing cost when an edge enters the target node, or leaves the source node, over a
 * range that comes within the minimum corner distance of the node's sides. attach reads that
 * distance and the penalty from the state's settings. Only when both are positive does it register
 * as an alternative provider and cache the target bounds shrunk by the distance on each side.
 * applyPenalty charges the penalty when a candidate range reaches past those limits, and
 * validateSegment passes steps that enter the target from outside on to the base check.
 * addAlternatives offers the clipped part of a range that keeps the distance, and both unbind
 * methods deregister the provider again.
 */
package layout.router.polyline;

import java.util.Iterator;
import java.util.List;

import layout.geom.Rect;
import layout.router.LayoutGraph;
import layout.router.Side;

class NodeCornerPenalty extends EdgePenaltyBase implements AlternativeProvider
{
	/**
	 * Tolerance for the limit and containment tests, so a range that touches a limit to within
	 * 1e-6 is not treated as too close.
	 */
	private static final double EPSILON = 0.000001;
	/**
	 * Stays false until attach finds both a positive penalty and a positive gap; getCost and
	 * collectCandidates do nothing while it is false.
	 */
	private boolean active = false;
	private double gap;
	private Rect nodeRect;
	
	/**
	 * These are the target node bounds shrunk by the gap and computed in attach; a node at y 10
	 * with height 40 and gap 5 gives topLimit 15 and bottomLimit 45.
	 */
	private double topLimit;
	private double bottomLimit;
	private double leftLimit;
	private double rightLimit;
	private double penalty;
	
	@Override
	protected void attach( RoutingState state )
	{
		super.attach( state );
		
		this.gap = state.getSegmentInfo( ).getMinNodeCornerDistance( );
		this.penalty = state.getSegmentInfo( ).getPenaltyCosts( ).getNodeCornerPenalty( );
		// Either value at zero turns the penalty off, so no provider is registered and no limits
		// are computed.
		this.active = this.penalty > 0 && this.gap > 0;

		if ( this.active )
		{
			state.getRouter( ).addAlternativeProvider( this );
			
			// The bounds belong to the current node's target, so the state's current node must
			// already be set when attach runs.
			this.nodeRect = this.getContext( ).getGraph( )
				.getNodeBounds( this.getState( ).getCurrentNode( )
					.getTarget( ) );
			
			this.topLimit = this.nodeRect.getY( ) + this.gap;
			this.bottomLimit = this.nodeRect.getY( ) + this.nodeRect.getHeight( ) - this.gap;
			this.leftLimit = this.nodeRect.getX( ) + this.gap;
			this.rightLimit = this.nodeRect.getX( ) + this.nodeRect.getWidth( ) - this.gap;
		}
	}
	
	@Override
	protected void unbindAfterLayout( RoutingState state )
	{
		super.unbindAfterLayout( state );
		
		if ( this.active )
		{
			// Deregisters only when attach registered, which keeps the add and remove calls on the
			// router paired.
			state.getRouter( ).removeAlternativeProvider( this );
		}
	}
	
	@Override
	protected void unbind( RoutingState state )
	{
		super.unbind( state );
		
		if ( this.active )
		{
			state.getRouter( ).removeAlternativeProvider( this );
		}
	}
	
	@Override
	protected void reset( )
	{
		super.reset( );
		
		// Drops the cached target bounds, but the limit fields keep their values until the next
		// attach.
		this.nodeRect = null;
	}

	@Override
	protected double getCost( PathStep step )
	{
		if ( !this.active )
			return 0;
		
		// Tests membership in the state's segment cell set, not geometry: the step's cell must be
		// outside that set and the previous cell inside it, and a step with no previous step never
		// matches.
		if ( !this.getState( ).containsSegment( step.getCell( ) ) && step.getPrevious( ) != null
				&& this.getState( ).containsSegment( step.getPrevious( ).getCell( ) ) )
		{
			// The step leaves the source node area
			Rect prevNodeRect = this.getContext( ).getGraph( )
				.getNodeBounds( this.getState( ).getCurrentNode( )
					.getSource( ) );
			SegmentRange prevRange = step.getRange( );
			
			double topLimit, bottomLimit;
			if ( prevRange.isVertical( ) )
			{
				// For a vertical range, compares against the source node's y extent shrunk by the
				// gap.
				topLimit = prevNodeRect.getY( ) + this.gap;
				bottomLimit = prevNodeRect.getY( ) + prevNodeRect.getHeight( ) - this.gap;
				
				if ( Switchable.enabled )
				{
					topLimit = prevNodeRect.getX( ) + this.gap;
					bottomLimit = prevNodeRect.getX( ) + prevNodeRect.getWidth( ) - this.gap;
				}
			}
			else
			{
				// For a horizontal range, compares against the source node's x extent shrunk by
				// the gap.
				topLimit = prevNodeRect.getX( ) + this.gap;
				bottomLimit = prevNodeRect.getX( ) + prevNodeRect.getWidth( ) - this.gap;
			}
			
			// Penalises a range when either end passes a limit by more than EPSILON; limits 10 and
			// 90 charge a range 5..50 but not 10..90.
			if ( prevRange.getMin( ) + EPSILON < topLimit
					|| prevRange.getMax( ) - EPSILON > bottomLimit )
				return this.penalty;
		}
		
		return 0;
	}
	
	@Override
	protected void collectCandidates( List result )
	{
		final boolean enabled = Switchable.enabled;
		
		if ( !this.active )
			return;
		
		LayoutGraph graph = this.getContext( ).getGraph( );
		RoutingState state = this.getState( );
		
		// Candidates are clipped against the source node's bounds, and neighbour cells already in
		// the segment set are skipped.
		Rect thisNodeRect = graph.getNodeBounds( state.getCurrentNode( ).getSource( ) );
		int l = 0;
		int len = state.getSegmentCount( );
		segments:
		while ( true )
		{
			int check = l;
			while ( check < len )
			{
				NodeContext current = state.segmentAt( l );
				PathStep step = new PathStep( current );
				
				Iterator liter = this.getContext( )
					.getModel( ).getGrid( )
					.getNeighbors( current )
					.iterator( );
				while ( true )
				{
					if ( liter.hasNext( ) )
					{
						NodeContext linked = (NodeContext)liter.next( );
						check = state.containsSegment( linked ) ? 1 : 0;
						if ( enabled )
							break;
						if ( check != 0 )
							continue;
						
						// Takes the range between the cell and its neighbour, which is clipped to
						// the node extent shrunk by the gap before it becomes a candidate.
						SegmentRange thisPositions = Router.rangeBetween( current, linked );
						if ( thisPositions.isVertical( ) )
						{
							// Skips nodes no taller than twice the gap, where no position keeps
							// the distance from both corners; height 20 with gap 10 leaves
							// nothing.
							if ( !(thisNodeRect.getHeight( ) > 2 * this.gap) )
								continue;
							
							// Intersects the range with the shrunk extent; a range 0..50 against
							// node y 10..60 with gap 5 gives 15..50.
							double topLimit = Math.max( thisPositions.getMin( ),
								thisNodeRect.getY( ) + this.gap );
							double bottomLimit = Math.min( thisPositions.getMax( ),
								thisNodeRect.getY( ) + thisNodeRect.getHeight( )
									- this.gap );
							
							// An empty or single-point intersection produces no candidate.
							if ( !(topLimit < bottomLimit) )
								continue;
							
							SegmentRange limitedRange = new SegmentRange( topLimit,
								bottomLimit,
								thisPositions.getPosition( ),
								true );
							
							// Add the candidate step into the node
							Side side = Router.sideTowards( step,
								linked );
							// Each candidate links back to the step for the current cell and
							// carries the clipped range and the side that faces the neighbour.
							PathStep next = new PathStep( linked );
							next.setPrevious( step );
							next.setRange( limitedRange );
							next.setSide( side );
							
							result.add( next );
							if ( !enabled )
								continue;
						}
						
						// Horizontal range: limit to the node's x extent
						if ( !(thisNodeRect.getWidth( ) > 2 * this.gap) )
							continue;
						
						// Does the same clip on the x axis; a range 0..30 against node x 20..80
						// with gap 5 gives 25..30.
						double topLimit = Math.max( thisPositions.getMin( ),
							thisNodeRect.getX( ) + this.gap );
						double bottomLimit = Math.min( thisPositions.getMax( ),
							thisNodeRect.getX( ) + thisNodeRect.getWidth( )
								- this.gap );
						
						if ( !(topLimit < bottomLimit) )
							continue;
						
						SegmentRange limitedRange = new SegmentRange( topLimit,
							bottomLimit,
							thisPositions.getPosition( ),
							false );
						
						// Add the candidate step into the node
						Side side = Router.sideTowards( step,
							linked );
						PathStep next = new PathStep( linked );
						next.setPrevious( step );
						next.setRange( limitedRange );
						next.setSide( side );
						
						result.add( next );
						if ( !enabled )
							continue;
					}
					
					l++;
					if ( enabled )
						return;
					continue segments;
				}
			}
			return;
		}
	}
		
	@Override
	void validateSegment( PathStep currentStep,
		NodeContext candidate, SegmentRange[ ] candidateRanges,
		Route[ ] candidateRoutes,
		double[ ] vertices, double[ ] order )
	{
		final boolean enabled = Switchable.enabled;
		
		// Records a skipped, zero-cost entry under this penalty's label before it returns.
		if ( !this.active )
		{
			this.recordSkippedPenalty( "min node corner dist penalty", 0.0, false );
			if ( !enabled )
				return;
		}
		
		NodeContext lastPathPoint = currentStep.getCell( );
		
		// Only steps entering the node from outside are checked
		boolean inside = false;
		// Candidate containment is tested only when the current cell is outside, so a step that
		// moves within the node leaves inside false.
		if ( !this.isInside( this.nodeRect, lastPathPoint ) )
		{
			inside = isInside( this.nodeRect, candidate );
		}
		
		if ( !inside )
		{
			this.recordSkippedPenalty( "min node corner dist penalty", 0.0, false );
			if ( !enabled )
				return;
		}
		
		// Steps that pass this test go on to the base validation with all the candidate arrays.
		super.validateSegment( currentStep, candidate,
			candidateRanges, candidateRoutes,
			vertices, order );
	}

	@Override
	protected double applyPenalty( PathStep currentStep,
		NodeContext candidate, SegmentRange candidateRange,
		Route candidateRoute,
		double edgePenalty )
	{
		// The cost is a double, so a fractional penalty is kept. For example, 2.7 stays 2.7.
		double cost = 0;
		// Uses the y limits for a vertical range and the x limits for a horizontal one, all taken
		// from the target node's shrunk bounds.
		double top = candidateRange.isVertical( ) ? this.topLimit
			: this.leftLimit;
		double bottom = candidateRange.isVertical( ) ? this.bottomLimit
			: this.rightLimit;

		// With limits 15 and 45, a range 12..30 is too close and costs the full penalty, while
		// 15..45 costs 0.
		final boolean isToClose = candidateRange.getMin( ) + EPSILON < top
			|| candidateRange.getMax( ) - EPSILON > bottom;

		if ( isToClose )
		{
			cost = cost + this.penalty;
		}
		
		// The cost is recorded under the label before it is returned, whether or not it is zero.
		this.recordPenalty( "min node corner dist penalty", cost, false );
		return cost;
	}
	
	public void addAlternatives( PathStep startPoint,
		NodeContext connectionPoint,
		SegmentRange nodeRange, List nextSteps,
		RoutingState info )
	{
		// Offers nothing when the gap is zero or negative.
		if ( this.gap <= 0 )
			return;

		// Offer the part of the range that keeps the corner distance
		// when entering the node

		boolean crossing = nodeRange.isVertical( );
		// The node must be more than twice the gap along the range's axis; a width of 30 with a
		// gap of 15 offers nothing.
		boolean wideEnough = crossing ? this.nodeRect
				.getHeight( ) > 2 * this.gap
				: this.nodeRect.getWidth( ) > 2 * this.gap;
		boolean inside;
		// As in validateSegment, only a move from outside the target bounds to inside them
		// qualifies.
		if ( !this.isInside( this.nodeRect, startPoint.getCell( ) )
			&& this.isInside( this.nodeRect, connectionPoint ) )
			inside = true;
		else
			inside = false;
		
		if ( wideEnough
			&& inside )
		{
			// Clips the range to the limits: a range 0..100 against 15..45 offers 15..45, and a
			// range wholly past one limit gives top >= bottom, so nothing is offered.
			double top = Math.max(
				nodeRange.getMin( ),
				crossing ? this.topLimit
					: this.leftLimit );
			double bottom = Math.min(
				nodeRange.getMax( ),
				crossing ? this.bottomLimit
					: this.rightLimit );
			if ( top < bottom )
			{
				SegmentRange range = new SegmentRange( top, bottom,
					nodeRange.getPosition( ), crossing );
				
				// The list receives a SegmentRange here, not a PathStep.
				nextSteps.add( range );
			}
		}
	}

	/**
	 * Tests containment with EPSILON slack on every side, so a cell whose minX equals the
	 * rectangle's x still counts as inside.
	 */
	private static boolean isInside( Rect r, NodeContext s )
	{
		return
				r.getX( ) - EPSILON < s.getMinX( )
				&& r.getY( ) - EPSILON < s.getMinY( )
				&& s.getMaxX( ) < r.getX( )
						+ r.getWidth( ) + EPSILON
				&& s.getMaxY( ) < r.getY( )
						+ r.getHeight( ) + EPSILON;
	}

}
