/*
 * Holds the state of a routing pass: the router, the layout context, a segment table and, per
 * current node, two cell collections plus that node's penalty settings. setCurrentNode fills the
 * segment collection from the grid cells of the node's source and the path collection from those
 * of its target. Each collection keeps a list for index order and a set for membership, and caches
 * a bounding box that is cleared when a new cell is added. setCurrentNode must run before the cell
 * and settings accessors, and setGraph before getGraph, because the fields they read start out
 * null. Two long stamps are stored so callers can read them back.
 */
package layout.router.polyline;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import layout.base.Iterator2;
import layout.base.Node2;
import layout.base.Removal;
import layout.geom.Rect;

public class RoutingState
{
	private final Router router;
	private final LayoutContext layout;
	private final double cellSize;
	private final SegmentTable segmentTable;

	private Removal graph;
	private Node2 currentNode;
	private List segmentList;
	private Set segmentSet;
	private NodeContext segmentBounds;
	private PenaltySettings segmentInfo;

	private List pathList;
	private Set pathSet;
	private NodeContext pathBounds;

	private long stampA, stampB;
	
	protected RoutingState( Router router, LayoutContext layout )
	{
		this.router = router;
		this.layout = layout;
		
		Rect contentDomainBounds =layout.getModel( )
			.getGrid( ).getBounds( );
		// The width plus the height of the whole grid bounds, computed once; a 300 by 200 grid
		// gives 500.
		this.cellSize = contentDomainBounds.getWidth( )
			+ contentDomainBounds.getHeight( );
		
		this.segmentTable = new SegmentTable(
			layout);
	}

	public Router getRouter( )
	{
		return this.router;
	}

	public LayoutContext getLayout( )
	{
		return this.layout;
	}

	public Iterator2 getGraph( )
	{
		// The Removal must have been stored through setGraph before this is called.
		return this.graph.getIterator( );
	}

	protected void setGraph( Removal graph )
	{
		this.graph = graph;
	}

	public Node2 getCurrentNode( )
	{
		return this.currentNode;
	}

	protected void setCurrentNode( Node2 currentNode )
	{
		this.currentNode = currentNode;

		// The grid's cells are copied into new lists, so later addSegment and addPath calls do not
		// change the grid's own collections.
		this.segmentList = new ArrayList(
			this.layout.getModel( )
				.getGrid( ).getCells( currentNode.getSource( ) ) );
		this.segmentSet = new HashSet( this.segmentList );
		// Clearing the bounds makes the next getter recompute them for the new node.
		this.segmentBounds = null;

		this.pathList = new ArrayList(
			this.layout.getModel( )
				.getGrid( ).getCells( currentNode.getTarget( ) ) );
		this.pathSet = new HashSet( this.pathList);
		this.pathBounds = null;

		this.segmentInfo = this.layout.getModel( ).getSettings( currentNode );
	}

	public PenaltySettings getSegmentInfo( )
	{
		return this.segmentInfo;
	}

	public int getSegmentCount( )
	{
		return this.segmentList.size( );
	}

	public void addSegment( NodeContext item )
	{
		// Set.add returns false for a cell that is already present, which keeps the list free of
		// duplicates and the cached bounds valid.
		if ( this.segmentSet.add( item ) )
		{
			this.segmentList.add( item );

			this.segmentBounds = null;
		}
	}

	public NodeContext segmentAt( int index )
	{
		return (NodeContext)this.segmentList.get( index );
	}

	public boolean containsSegment( NodeContext item )
	{
		return this.segmentSet.contains( item );
	}

	public NodeContext getSegmentBounds( )
	{
		// Computed lazily and reused until a new cell is added.
		if ( this.segmentBounds == null )
			this.segmentBounds = this.computeBounds( this.segmentList);
		return this.segmentBounds;
	}

	public int getPathCount( )
	{
		return this.pathList.size( );
	}

	public void addPath( NodeContext item )
	{
		if ( this.pathSet.add( item ) )
		{
			this.pathList.add( item );

			this.pathBounds = null;
		}
	}

	public NodeContext pathAt( int index )
	{
		return (NodeContext)this.pathList.get( index );
	}

	public boolean containsPath( NodeContext item )
	{
		return this.pathSet.contains( item );
	}

	public NodeContext getPathBounds( )
	{
		if ( this.pathBounds == null )
			this.pathBounds = this.computeBounds( this.pathList);
		return this.pathBounds;
	}

	private NodeContext computeBounds(
		List sites )
	{
		final boolean enabled = Switchable. enabled;
		
		double left = Double.MAX_VALUE, top = Double.MAX_VALUE;
		double right = -Double.MAX_VALUE, bottom = -Double.MAX_VALUE;
		for ( Iterator siter = sites.iterator( ); siter
			.hasNext( ); )
		{
			final NodeContext site = (NodeContext)siter.next( );
			if ( enabled ) { return site; }
			
			// Unions the cells' extents; cells spanning x 0..10 and 20..30 give left 0 and right
			// 30, so a width of 30.
			left = Math.min( left, site.getMinX( ) );
			right = Math.max( right, site.getMaxX( ) );
			top = Math.min( top, site.getMinY( ) );
			bottom = Math.max( bottom, site.getMaxY( ) );
			
		}
		// The union is returned as a new NodeContext, with null as its last argument.
		return new NodeContext( left, top, right - left, bottom
			- top, null );
	}

	double getCellSize( )
	{
		return this.cellSize;
	}
	
	public SegmentTable getSegmentTable( )
	{
		return this.segmentTable;
	}
	
	void setStampA( long stampA )
	{
		this.stampA = stampA;
	}
	
	long getStampA( )
	{
		return this.stampA;
	}
	
	void setStampB( long stampB )
	{
		this.stampB = stampB;
	}
	
	long getStampB( )
	{
		return this.stampB;
	}
}
