package app.routing;

import diagram.base.DataProvider;
import diagram.base.Edge;
import diagram.base.EdgeCursor;
import diagram.base.EdgeList;
import diagram.base.ItemList;
import diagram.base.ListCell;
import diagram.base.Node;
import diagram.base.NodeCursor;
import diagram.geom.Point;
import diagram.layout.Bends;
import diagram.layout.LayoutGraph;
import diagram.layout.PortConstraint;
import app.layout.port.PortConstraintKeys;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Routes the self-loops of a layout graph around the sides of their node.
 */
class EdgeRouter
{
	private LayoutGraph graph;

	/** The self-loops that are routed by this class. */
	private EdgeList edges;

	/**
	 * Maps nodes to the information about the edges at their sides.
	 */
	private Map nodeInfo;

	// delta x and y for next routing point, indexed by side
	private static final double[] DX = {0, 1, 0, -1};
	private static final double[] DY = {-1, 0, 1, 0};
	private double offset;

	private double spacing = 20;
	private RoutingHost host;

	/**
	 * Collects the self-loops of the graph for later routing.
	 */
	public EdgeRouter(LayoutGraph graph, RoutingHost host)
	{
		this.host = host;
		this.graph = graph;
		this.edges = new EdgeList();
		this.nodeInfo = new HashMap();

		EdgeCursor eIt = graph.edges();
		for (; eIt.ok(); eIt.next())
		{
			if(eIt.edge().isSelfLoop())
				edges.addLast(eIt.edge());
		}
	}

	public void setSpacing(double spacing)
	{
		this.spacing = spacing;
	}

	/**
	 * Checks, whether there are routed edges to process.
	 * @return true, if an edge has to be processed.
	 */
	public boolean hasEdges()
	{
		return edges.size() > 0;
	}

	/**
	 * Hides the routed edges in the graph.
	 */
	public void unhookEdges()
	{
		for (ListCell eIt = edges.first(); eIt != null; eIt = eIt.next())
			graph.hide((Edge) eIt.value());
	}

	/**
	 * Readds the routed edges to the graph and clears their bends.
	 */
	public void hookEdges()
	{
		for (ListCell eIt = edges.first(); eIt != null; eIt = eIt.next()) {
			graph.unhide((Edge) eIt.value());
			graph.edgeBends(eIt.value()).clear();
		}
	}

	/**
	 * Releases all references.
	 */
	public void dispose()
	{
		graph = null;
		edges = null;
		nodeInfo = null;
		host = null;
	}

	/**
	 * Returns the container of how edges enter and leave a node, creating it if needed.
	 */
	public NodeInfo getNodeInfo(Node n)
	{
		NodeInfo i = (NodeInfo) nodeInfo.get(n);
		if (i == null)
		{
			i = new NodeInfo(graph.nodeLayout(n));
			nodeInfo.put(n, i);
		}
		return i;
	}

	public boolean hasNodeInfo(Node n)
	{
		return nodeInfo.containsKey(n);
	}

	/**
	 * Determines all in- and outgoing edges and at which side they are connected.
	 */
	public void classifyEdges()
	{
		for (ListCell eIt = edges.first(); eIt != null; eIt = eIt.next())
		{
			Edge e = (Edge) eIt.value();

			NodeInfo ni = getNodeInfo(e.target());

			//save reference to edge in node container
			ni.edges.add(e);

			PortConstraint bs = sourceBend(e);
			PortConstraint bt = targetBend(e);
			boolean sb = !bs.isStrong();
			boolean tb = !bt.isStrong();

			int sdir = RoutingHost.toDirection(bs.getSide(), 2);
			int tdir = RoutingHost.toDirection(bt.getSide(), 0);
			// The turn from the source side to the target side, 0 to 3 and always non-negative.
			// For example, sdir 3 and tdir 1 give (4+1-3)&3 = 2, which means opposite sides.
			int diff = (4 + tdir - sdir) & 3;

			if (sb || tb)
			{
				if(sb) {
					//save reference to edge in appropriate container
					switch (diff)
					{
						case 0:
							ni.sameSide(sdir).edges.add(e);
							break;
						case 2:
						// Opposite sides are routed clockwise from the source, the same as a turn
						// of one side.
						case 1:
							ni.clockwise(sdir).edges.add(e);
							break;
						case 3:
							ni.counterClockwise(sdir).edges.add(e);
					}
				}
				if(tb) {
					//save reference to edge in appropriate container
					switch (diff)
					{
						case 0:
							ni.sameSide(tdir).edges.add(e);
							break;
						case 2:
						case 1:
							// Seen from the target, the same route ends counterclockwise, matching
							// releaseEdges and computeEdgePositions.
							ni.counterClockwise(tdir).edges.add(e);
							break;
						case 3:
							ni.clockwise(tdir).edges.add(e);
					}
				}
			}

			//order the edges of the node
			ni.edges.sort(comparator);
		} //end of loop over edges
	}

	//orders the edges of a node
	private Comparator comparator = new EdgeOrderComparator(this);

	/**
	 * Advances the side containers of the node by every one of its edges.
	 */
	public void releaseEdges(Node n)
	{
		NodeInfo ni = getNodeInfo(n);
		for (ListCell eIt = ni.edges.first(); eIt != null; eIt = eIt.next())
		{
			Edge e = (Edge) eIt.value();

			PortConstraint bs = sourceBend(e);
			PortConstraint bt = targetBend(e);

			int sdir = RoutingHost.toDirection(bs.getSide(), 2);
			int tdir = RoutingHost.toDirection(bt.getSide(), 0);

			int diff = (4 + tdir - sdir) & 3;

			switch (diff)
			{
				case 0:
					ni.sameSide(sdir).nextDistance();
					break;
				case 1:
					ni.clockwise(sdir).nextDistance();
					ni.counterClockwise(tdir).nextDistance();
					break;
				case 2:
					ni.clockwise(sdir).nextDistance();
					// Routing to the opposite side also uses one offset of the side in between.
					// This keeps the counters in step with computeEdgePositions.
					ni.nextOffset((sdir + 1) & 3);
					ni.counterClockwise(tdir).nextDistance();
					break;
				case 3:
					ni.counterClockwise(sdir).nextDistance();
					ni.clockwise(tdir).nextDistance();
					break;
			}
		}
	}

	/**
	 * Determines how edges are bent and sets their appropriate position.
	 */
	public void computeEdgePositions()
	{
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next())
		{
			Node n2 = nc.node();
			if (!hasNodeInfo(n2))
				continue;

			NodeInfo ni = getNodeInfo(n2);
			//unset old bendpoint positions
			ni.setNodeLayout(graph.nodeLayout(n2));
			// The node layout is refreshed before the counters are reset, so the positions below
			// are measured from the node's current bounds.
			ni.reset();

			ItemList edgePoints = new ItemList();

			// now set all corners of edges
			for (ListCell eIt = ni.edges.first(); eIt != null; eIt = eIt.next())
			{
				Edge e = (Edge) eIt.value();
				edgePoints.clear();
				PortConstraint bs = sourceBend(e);
				PortConstraint bt = targetBend(e);
				int sb = RoutingHost.toDirection(bs.getSide(), 2);
				int tb = RoutingHost.toDirection(bt.getSide(), 0);

				Point srcPoint = null;
				Point dstPoint = null;

				int diff = (4 + tb - sb) & 3;

				//set source and target bendpoint positions
				if (!bs.isStrong())
				{
					switch (diff)
					{
						case 0:
							SideInfo polySrc = ni.sameSide(sb);
							srcPoint = polySrc.pointAt(polySrc.position(), 0.0);
							break;
						case 1:
						case 2:
							polySrc = ni.clockwise(sb);
							srcPoint = polySrc.pointAt(polySrc.position(), .0);
							break;
						case 3:
							polySrc = ni.counterClockwise(sb);
							srcPoint = polySrc.pointAt(polySrc.position(), .0);
							break;
					}
					graph.setSourcePoint(e, srcPoint);
				}
				else
				{
					//just adjust the right coordinate
					srcPoint = graph.sourceBendPoint(e);
					// An odd direction index names a vertical side, so only x moves onto that
					// side's line. An even index names a horizontal side, so only y moves.
					if ((sb & 1) == 1)
						srcPoint = new Point(ni.sameSide(sb).x, srcPoint.y);
					else
						srcPoint = new Point(srcPoint.x, ni.sameSide(sb).y);
				}

				if (!bt.isStrong())
				{
					switch (diff)
					{
						case 0:
							SideInfo polyTgt = ni.sameSide(tb);
							dstPoint = polyTgt.pointAt(polyTgt.position(), 0);
							break;
						case 1:
						case 2:
							polyTgt = ni.counterClockwise(tb);
							dstPoint = polyTgt.pointAt(polyTgt.position(), 0);
							break;
						case 3:
							polyTgt = ni.clockwise(tb);
							dstPoint = polyTgt.pointAt(polyTgt.position(), 0);
							break;
					}
					graph.setTargetPoint(e, dstPoint);
				}
				else
				{
					//just adjust the right coordinate
					dstPoint = graph.targetBendPoint(e);
					if ((tb & 1) == 1)
						dstPoint = new Point(ni.sameSide(tb).x, dstPoint.y);
					else
						dstPoint = new Point(dstPoint.x, ni.sameSide(tb).y);

				}

				// now for the intermediate edge points
				switch (diff)
				{
					// directly connect source and dst
					case 0:
						{
							SideInfo polySrc = ni.sameSide(sb);
							// The counter of the side is advanced here, so each later loop on this
							// side lies one step further out.
							double offset = polySrc.nextDistance();
							polySrc.addDistance(offset);
							// new point is pushed one spacing away
							srcPoint = new Point(srcPoint.x + offset * DX[sb], srcPoint.y + offset * DY[sb]);
							dstPoint = new Point(dstPoint.x + offset * DX[tb], dstPoint.y + offset * DY[tb]);
						}
						break;

						// use one intermediate point to link source and dst
					case 1:
						{
							double srcOffset = ni.clockwise(sb).nextDistance();
							// new point is pushed one spacing away
							srcPoint = new Point(srcPoint.x + srcOffset * DX[sb], srcPoint.y + srcOffset * DY[sb]);
							double dstOffset = ni.counterClockwise(tb).nextDistance();
							// new point is pushed one spacing away
							dstPoint = new Point(dstPoint.x + dstOffset * DX[tb], dstPoint.y + dstOffset * DY[tb]);

							if ((sb & 1) == 0)
							{
								//use x offset of dst and y offset of src
								edgePoints.add(new Point(dstPoint.x, srcPoint.y));
							}
							else
							//use y offset of dst and x offset of src
							{
								edgePoints.add(new Point(srcPoint.x, dstPoint.y));
							}
						}
						break;
						// source and target are on opposite sides, the edge is routed around the side in between
					case 2:
						{
							// The side clockwise next to the source side, which the route passes
							// around.
							int altSide = (1 + sb) & 3;
							double srcOffset = ni.clockwise(sb).nextDistance();
							srcPoint = new Point(srcPoint.x + srcOffset * DX[sb], srcPoint.y + srcOffset * DY[sb]);
							double dstOffset = ni.counterClockwise(tb).nextDistance();
							dstPoint = new Point(dstPoint.x + dstOffset * DX[tb], dstPoint.y + dstOffset * DY[tb]);
							SideInfo polyAxis = ni.counterClockwise(altSide);
							double axisOffset = ni.nextOffset(altSide);

							// An even altSide is horizontal, so the path crosses it along a line
							// at fixed y.
							if ((altSide & 1) == 0)
							{
								double axisY = polyAxis.yAt(0.0, axisOffset);
								edgePoints.add(new Point(srcPoint.x, axisY));
								edgePoints.add(new Point(dstPoint.x, axisY));
							}
							else
							{
								double axisX = polyAxis.xAt(0.0, axisOffset);
								edgePoints.add(new Point(axisX, srcPoint.y));
								edgePoints.add(new Point(axisX, dstPoint.y));
							}
						}
						break;
						// use one intermediate point to link source and dst
					case 3:
						{
							double srcOffset = ni.counterClockwise(sb).nextDistance();
							// new point is pushed one spacing away
							srcPoint = new Point(srcPoint.x + srcOffset * DX[sb], srcPoint.y + srcOffset * DY[sb]);
							double dstOffset = ni.clockwise(tb).nextDistance();
							// new point is pushed one spacing away
							dstPoint = new Point(dstPoint.x + dstOffset * DX[tb], dstPoint.y + dstOffset * DY[tb]);

							if ((sb & 1) == 0)
							{
								//use x offset of dst and y offset of src
								edgePoints.add(new Point(dstPoint.x, srcPoint.y));
							}
							else
							//use y offset of dst and x offset of src
							{
								edgePoints.add(new Point(srcPoint.x, dstPoint.y));
							}
						}
						break;
					default:
						break;
				}

				//the path starts and ends with the shifted end points
				edgePoints.addFirst(srcPoint);
				// Bends are added in order from source to target, with both shifted end points
				// included.
				edgePoints.addLast(dstPoint);

				Bends bends = graph.edgeBends(e);

				ListCell pointIt = edgePoints.first();
				for (; pointIt != null; pointIt = pointIt.next())
				{
					Point point = (Point) pointIt.value();
					bends.addPoint(point.x, point.y);
				}
			}
		}
	}

	/**
	 * Returns the source port constraint of this edge.
	 * If it is not set, a constraint for the side given by the target
	 * constraint is returned, or a default constraint if that is not set either.
	 */
	PortConstraint sourceBend(Edge e) {
		DataProvider srcPortConstraintMap = graph.getDataProvider(PortConstraintKeys.SOURCE_CONSTRAINT_KEY);
		PortConstraint spc = null;
		if (srcPortConstraintMap!=null) spc = (PortConstraint) srcPortConstraintMap.get(e);
		if (spc!=null && !spc.isAny()) return spc;

		DataProvider tgtPortConstraintMap = graph.getDataProvider(PortConstraintKeys.TARGET_CONSTRAINT_KEY);
		PortConstraint tpc;
		// With no constraints at all, a self-loop defaults to leaving at constant 1 and entering
		// at constant 8 (see targetBend).
		if (tgtPortConstraintMap==null) return PortConstraint.create((byte)1);
		tpc = (PortConstraint) tgtPortConstraintMap.get(e);
		if (tpc==null || tpc.isAny()) return PortConstraint.create((byte)1);

		// A fixed target side is mapped to a byte constant for the source. Byte 8 for west and 4
		// for east are the same values targetBend gives for those sides.
		if (tpc.isAtWest()) return PortConstraint.create((byte)8);
		if (tpc.isAtNorth()) return PortConstraint.create((byte)1);
		if (tpc.isAtEast()) return PortConstraint.create((byte)4);
		if (tpc.isAtSouth()) return PortConstraint.create((byte)2);

		return spc;
	}

	/**
	 * Returns the target port constraint of this edge.
	 * @see #sourceBend(Edge)
	 */
	PortConstraint targetBend(Edge e) {
		DataProvider tgtPortConstraintMap = graph.getDataProvider(PortConstraintKeys.TARGET_CONSTRAINT_KEY);
		PortConstraint tpc = null;
		if (tgtPortConstraintMap!=null) tpc = (PortConstraint) tgtPortConstraintMap.get(e);
		if (tpc!=null && !tpc.isAny()) return tpc;

		DataProvider srcPortConstraintMap = graph.getDataProvider(PortConstraintKeys.SOURCE_CONSTRAINT_KEY);
		PortConstraint spc;
		// The default here is 8, while sourceBend defaults to 1, so an unconstrained self-loop
		// still gets two different sides.
		if (srcPortConstraintMap==null) return PortConstraint.create((byte)8);
		spc = (PortConstraint) srcPortConstraintMap.get(e);
		if (spc==null || spc.isAny()) return PortConstraint.create((byte)8);

		if (spc.isAtWest()) return PortConstraint.create((byte)8);
		if (spc.isAtNorth()) return PortConstraint.create((byte)1);
		if (spc.isAtEast()) return PortConstraint.create((byte)4);
		if (spc.isAtSouth()) return PortConstraint.create((byte)2);

		return tpc;
	}

	public void setOffset(double offset) {
		this.offset = offset;
	}
}
