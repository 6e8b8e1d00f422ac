/*
 * Lays out the subtree under one root node and, when that root stands for a group of nodes, folds
 * the whole group into one combined shape for the surrounding layout, then spreads it out and
 * routes its edges afterwards. layout arranges the root and its direct successors through strategy
 * placements. For a group it also lays the members out around the root's parent and records the
 * centering offset, half width and port anchors in fields. finish must follow layout: it reads
 * those fields, places the group, rebuilds edge paths and ports and reinstalls the original bound
 * maps. A delegate, if present, runs after this class in layout and before it in finish.
 */
package app.layout.placer;

import app.graph.BendMap;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.ObjectList;
import app.graph.Routes;
import app.layout.DataKeys;
import app.layout.DataProvider;
import app.layout.LayoutKeys;
import app.layout.NodeBox;
import app.layout.Orientation;
import app.layout.PortPoint;
import app.geom.PointD;
import app.util.Bounds;
import app.util.GraphUtil;

import java.awt.geom.Rectangle2D;
import java.util.Comparator;
import java.util.HashMap;

class SubtreeLayout implements EdgeRouting {

  /**
   * Direction codes returned by getDirection: ALIGN_NONE for the top-to-bottom configurations,
   * ALIGN_RIGHT for bottom-to-top, ALIGN_BOTH for left-to-right and ALIGN_LEFT for any other;
   * finish and routeNode pick point positions and signs by them.
   */
  private static final int ALIGN_NONE = 0;
  private static final int ALIGN_LEFT = 1;
  private static final int ALIGN_RIGHT = 2;
  private static final int ALIGN_BOTH = 3;

  private final Node rootNode;
  private final EdgeRouting delegate;
  private final LayoutConfig options;

  private final PlacementStrategy strategy;
  private final DataProvider dataProvider;

  private final NodeMetrics nodeMetrics;
  private final DataMap leftBounds;
  private final DataMap rightBounds;

  /**
   * Shift that centers the group's box, mapped back through the inverse of options; set only when
   * the root has a group, and read by finish and adjustPorts only in that same case.
   */
  private PointD offset;
  /**
   * Half the width of the merged group box; finish places the route end points this far on either
   * side of the root's center.
   */
  private double halfWidth;
  /**
   * Ports of the root's first in-edge and first out-edge in transformed coordinates, recorded by
   * arrangeNodes only for a reversed root; routeNode writes them back onto the root's edges.
   */
  private PointD anchorTop;
  private PointD anchorBottom;

  /**
   * The map passed to layout as positions; finish copies into it every bend list held in bendMap.
   */
  private EdgeMap edges;

  /**
   * Created fresh on each layout call and handed out through getBendMap.
   */
  private BendMap bendMap;
  /**
   * Source port remembered by collectRoutes; routeNode sets it on every in-edge of each routed
   * node, and leaves those ports alone while it is null.
   */
  private PointD anchor;
  private final DelegatingPlacer owner;

  /**
   * Constructs a new instance for the given configuration.
   * @param strategy the strategy providing comparators and placements
   * @param dataProvider the data-provider used to access the graph's structural information
   * @param rootNode the root of the subtree being laid out
   * @param options the configuration being used
   * @see #layout(EdgeMap, EdgeMap, EdgeMap)
   */
  public SubtreeLayout(
      DelegatingPlacer owner,
      EdgeRouting delegate, 
      PlacementStrategy strategy, 
      DataProvider dataProvider, 
      Node rootNode, 
      LayoutConfig options) {
    this.owner = owner;
    this.dataProvider = dataProvider;
    this.rootNode = rootNode;
    this.delegate = delegate;
    this.strategy = strategy;
    this.options = options;
    
    // Spacing and connector style for connector lines and route points come from the root's
    // metrics.
    this.nodeMetrics = LayoutData.getMetrics(rootNode);
    
    // The original bound maps are kept here, before layout registers replacement providers under
    // the same keys, so that finish can put them back.
    rightBounds = dataProvider.getDataMap(LayoutKeys.RIGHT_BOUNDS);
    leftBounds = dataProvider.getDataMap(LayoutKeys.LEFT_BOUNDS);
  }

  /**
   * positions is kept as edges and also passed to arrangeNodes, which looks up a stored Placement
   * per node in it; nodePositions and extraBends reach only the delegate.
   */
  public void layout(EdgeMap nodePositions, EdgeMap positions, EdgeMap extraBends) {
    this.edges = positions;

    bendMap = GraphUtil.createBendMap();

    // Runs only for a root that represents a group and only when at least one bound map exists;
    // the group is unhidden so its edges can be visited, and afterwards only the root stays
    // visible.
    if (LayoutData.getGroups(DelegatingPlacer.getOwner(owner)).containsKey(rootNode) && (leftBounds != null || rightBounds != null)) {
      // replace the constraints of the root group's edges by weaker ones
      HashMap oldLeft = new HashMap();
      HashMap oldRight = new HashMap();

      NodeList rootGroup = (NodeList) LayoutData.getGroups(DelegatingPlacer.getOwner(owner)).get(rootNode);
      LayoutData.getHider(DelegatingPlacer.getOwner(owner)).unhideNodes(rootGroup, true);

      if (leftBounds != null) {
        NodeCursor nc = rootGroup.nodes();
        while (nc.ok()) {
          EdgeCursor ec = nc.node().outEdges();
          while (ec.ok()) {
            Edge rootEdge = ec.edge();
            Orientation value = (Orientation) leftBounds.get(rootEdge);
            if (value != null) {
              // Each replacement keeps the original bound's strength but uses orientation value 0;
              // out-edges are scanned for left bounds here, in-edges for right bounds below.
              oldLeft.put(rootEdge, Orientation.create((byte) 0, value.isStrong()));
            }
            ec.next();
          }
          nc.next();
        }
        // Registered under the same key as the original map, which stays in leftBounds for finish
        // to restore.
        dataProvider.addDataMap(LayoutKeys.LEFT_BOUNDS, new LeftBoundsProvider(this, oldLeft));
      }
      if (rightBounds != null) {
        NodeCursor nc = rootGroup.nodes();
        while (nc.ok()) {
          EdgeCursor ec = nc.node().inEdges();
          while (ec.ok()) {
            Edge rootEdge = ec.edge();
            Orientation value = (Orientation) rightBounds.get(rootEdge);
            if (value != null) {
              oldRight.put(rootEdge, Orientation.create((byte) 0, value.isStrong()));
            }
            ec.next();
          }
          nc.next();
        }
        dataProvider.addDataMap(LayoutKeys.RIGHT_BOUNDS, new RightBoundsProvider(this, oldRight));
      }
      // Hiding the whole group and unhiding just the root leaves the representative as the only
      // visible member while the subtree is arranged.
      LayoutData.getHider(DelegatingPlacer.getOwner(owner)).hideNodes(rootGroup);
      LayoutData.getHider(DelegatingPlacer.getOwner(owner)).unhideNode(rootNode, true);
    }

    // arrange the root node and its successors
    arrangeNodes(positions, rootNode);

    if (LayoutData.getGroups(DelegatingPlacer.getOwner(owner)).containsKey(rootNode)) {
      // hide the other nodes next to the parent and show the root group
      Node start = rootNode.firstInEdge().source();
      // The parent is taken as the source of the root's first in-edge, so a grouped root needs
      // one.
      Bounds rootBounds = createBounds(start, true);
      NodeList outgords = new NodeList();
      NodeCursor nc = start.neighbors();
      while (nc.ok()) {
        Node child = nc.node();
        if (child != rootNode) {
          outgords.add(child);
        }
        nc.next();
      }
      // All other neighbours of the parent are hidden so the layouter below sees only the parent
      // and the root group; they are unhidden again at the end of this block.
      LayoutData.getHider(DelegatingPlacer.getOwner(owner)).hideNodes(outgords);

      NodeList rootGroup = (NodeList) LayoutData.getGroups(DelegatingPlacer.getOwner(owner)).get(rootNode);
      LayoutData.getHider(DelegatingPlacer.getOwner(owner)).unhideNodes(rootGroup, true);

      // show the group of the parent's representative as well, if required
      Node parentNode = LayoutData.getGroupNode(DelegatingPlacer.getOwner(owner), start, false);
      NodeList parentGroup = (NodeList) LayoutData.getGroups(DelegatingPlacer.getOwner(owner)).get(parentNode);
      // The parent's group is shown too only when it is non-empty, the strategy asks for it and
      // the parent's group node is reversed; leaf remembers this so the same group can be hidden
      // again later.
      boolean leaf = parentGroup != null && !parentGroup.isEmpty() && strategy.isParentGroupShown() &&
		DelegatingPlacer.getOwner(owner).isReversed(parentNode);
      if (leaf) {
        LayoutData.getHider(DelegatingPlacer.getOwner(owner)).unhideNodes(parentGroup, true);
      }

      EdgeCursor rootEdges = rootNode.outEdges();
      while (rootEdges.ok()) {
    	Edge outgoing = rootEdges.edge();
        // Every out-edge of the root gets its source port at the origin, stored through the
        // inverse configuration, before the group is laid out.
        storeSourcePort(outgoing, PointD.ORIGIN);
        rootEdges.next();
      }

      Comparator nodeComparator = strategy.getComparator(start);
      if (nodeComparator != null) {
        start.sortOutEdges(nodeComparator);
      }

      Layouter nodeLayouter = createLayouter(options, start);
      // The parent's location is saved here and restored after the layouter runs, so this pass
      // leaves the parent where it was.
      PointD position = dataProvider.getLocation(start);
      EdgeList relevantEdges = new EdgeList();
      // Unless the parent is flagged to skip, a temporary edge from the parent to every other
      // group member makes them its children for the layouter; these edges are removed as soon as
      // it returns.
      if (!Boolean.TRUE.equals(LayoutData.getSkipFlags(DelegatingPlacer.getOwner(owner)).get(start))) {
        // temporarily connect the parent to the nodes of the root group
    	NodeCursor nodes = rootGroup.nodes();
        while (nodes.ok()) {
          Node n = nodes.node();
          if (n != rootNode) {
        	relevantEdges.add(dataProvider.createEdge(start, n));
          }
          nodes.next();
        }
      }
      nodeLayouter.layout(rootBounds, rootBounds, dataProvider, start, (byte) 0);

      if (!relevantEdges.isEmpty()) {
        EdgeCursor ec = relevantEdges.edges();
        while (ec.ok()) {
          Edge selfLoop = ec.edge();
          dataProvider.removeEdge(selfLoop);
          ec.next();
        }
      }
      dataProvider.setLocation(start, position);

      // merge the boxes of the root group into one box
      DataMap heightMap = createBounds(start, false);
      // heightMap is built with gordsOnly false; the combined box starts from the root's shape,
      // every member's shape is merged into it, and each member's bounds are also added to the
      // outline.
      PlacementBox columnBox = new PlacementBox(options, (NodeShape) heightMap.get(rootNode));

      // LHS tracks the x range of the members' incoming target points, RHS the x range of their
      // outgoing source points, both transformed; if no member has an out-edge the RHS pair
      // reaches addConnectors with these start values.
      double minLHS = Double.MAX_VALUE;
      double maxLHS = -Double.MAX_VALUE;
      double minRHS = Double.MAX_VALUE;
      double maxRHS = -Double.MAX_VALUE;
      NodeCursor nc2 = rootGroup.nodes();
      while (nc2.ok()) {
        Node n = nc2.node();
        PlacementBox current = new PlacementBox(options, (NodeShape) heightMap.get(n));
        columnBox.merge(current);
        
        // include the bounds of the merged box
        Rectangle2D r = current.getBounds();
        columnBox.getOutline().include(r.getMinX(), r.getMaxX(), r.getMinY(), r.getMaxY());

        // Reads the first in-edge of each member, so every member needs one at this point.
        double h = targetPoint(n.firstInEdge()).getX();
        minLHS = Math.min(minLHS, h);
        maxLHS = Math.max(maxLHS, h);

        EdgeCursor ec = n.outEdges();
        while (ec.ok()) {
          Edge edge = ec.edge();
          double h2 = sourcePoint(edge).getX();
          minRHS = Math.min(minRHS, h2);
          maxRHS = Math.max(maxRHS, h2);
          ec.next();
        }

        // position relative to the root node
        if (n != rootNode) {
          // Member positions become offsets from the root's position, and finish adds the root's
          // final position back; a member at (215, 140) with the root at (200, 100) is stored as
          // (15, 40).
          dataProvider.setPosition(n, dataProvider.getX(n) - dataProvider.getX(rootNode),
                            dataProvider.getY(n) - dataProvider.getY(rootNode));
        }

        nc2.next();
      }

      addConnectors(columnBox, minLHS, maxLHS, minRHS, maxRHS);

      // center the box and remember the offset
      Rectangle2D b = columnBox.getBounds();

      // The shift lines the anchor's x and the box's vertical center up with the center of its
      // bounds; for bounds centered at x 50 with the anchor at x 30, xOfs is 20 and everything
      // moves right by 20.
      double xOfs = b.getCenterX() - columnBox.getAnchor().getX();
      double yOfs = b.getCenterY() - columnBox.getCenterY();

      // Borders 0 and 2 take the x shift along themselves and the y shift across, borders 1 and 3
      // the reverse, so all four borders, the anchor and the outline move by the same (xOfs,
      // yOfs).
      columnBox.getBorder(0).moveAlong(xOfs);
      columnBox.getBorder(2).moveAlong(xOfs);
      columnBox.getBorder(1).moveAcross(xOfs);
      columnBox.getBorder(3).moveAcross(xOfs);

      columnBox.getBorder(0).moveAcross(yOfs);
      columnBox.getBorder(2).moveAcross(yOfs);
      columnBox.getBorder(1).moveAlong(yOfs);
      columnBox.getBorder(3).moveAlong(yOfs);

      columnBox.getAnchor().translate(xOfs, yOfs);
      columnBox.getOutline().translate(xOfs, yOfs);
      // The reference point is the anchor's x at the box's minimum y; normalize and update follow
      // before the box becomes the root's stored shape.
      columnBox.setReference(columnBox.getAnchor().getX(), columnBox.getMinY());
      
      columnBox.normalize();
      columnBox.update();
      LayoutData.getShapes(DelegatingPlacer.getOwner(owner)).put(rootNode, columnBox.toShape());

      Anchor columnAnchor = columnBox.getAnchor();
      // Only after the shape is stored is the outline's core set to the anchor's extent.
      columnBox.getOutline().setCore(columnAnchor.getMinX(), columnAnchor.getMaxX(), columnAnchor.getMinY(), columnAnchor.getMaxY());

      // The shift is mapped back through the inverse configuration and stored as the root's
      // anchor, so finish can move the root by it in graph coordinates.
      offset = AbstractTreePlacer.transform(options.inverse(), new PointD(xOfs, yOfs));
      LayoutData.getAnchors(DelegatingPlacer.getOwner(owner)).put(rootNode, offset);

      halfWidth = columnBox.getWidth() * 0.5d;

      // Visibility returns to its state before this block: group hidden except the root, parent
      // group hidden except its representative if it was shown, and the parent's other neighbours
      // visible again.
      LayoutData.getHider(DelegatingPlacer.getOwner(owner)).hideNodes(rootGroup);
      LayoutData.getHider(DelegatingPlacer.getOwner(owner)).unhideNode(rootNode, true);
      if (leaf) {
        LayoutData.getHider(DelegatingPlacer.getOwner(owner)).hideNodes(parentGroup);
        LayoutData.getHider(DelegatingPlacer.getOwner(owner)).unhideNode(parentNode, true);
      }
      LayoutData.getHider(DelegatingPlacer.getOwner(owner)).unhideNodes(outgords, true);
    }

    // The delegate runs last, after the group has been folded into one shape.
    if (delegate != null) {
      delegate.layout(nodePositions, positions, extraBends);
    }
  }

  private Bounds createBounds(Node group, boolean gordsOnly) {
    return new NodeBounds(this, group, gordsOnly);
  }

  /**
   * Arranges only the given node and its direct successors, each after sorting its children. If
   * the break flag is set, only the first successor is arranged and the method returns before any
   * anchors are recorded.
   */
  private void arrangeNodes(EdgeMap extraBends, Node columnNode) {
    boolean halt = AbstractTreePlacer.breakFlag;
    sortChildren(columnNode);
    placementFor(extraBends, columnNode).arrange(dataProvider, columnNode);
    NodeCursor nc = columnNode.successors();
    while (nc.ok()) {
      Node child = nc.node();
      sortChildren(child);
      placementFor(extraBends, child).arrange(dataProvider, child);
      nc.next();
      if (halt)
        return;
    }
    // For a reversed node the ports of its first in-edge and first out-edge are kept, so routeNode
    // can restore them on the root's edges during finish.
    if (DelegatingPlacer.getOwner(owner).isReversed(columnNode)) {
      anchorTop = targetPort(columnNode.firstInEdge());
      anchorBottom = sourcePort(columnNode.firstOutEdge());
    }
  }

  /**
   * Nodes without children, and nodes for which the strategy has no comparator, keep their current
   * edge order.
   */
  private void sortChildren(Node node) {
    if (node.outDegree() > 0) {
      Comparator comparator = strategy.getComparator(node);
      if (comparator != null) {
        node.sortOutEdges(comparator);
      }
    }
  }

  /**
   * Reuses the Placement stored for the node in the given map, unless none is stored or the break
   * flag is set, in which case the strategy supplies a new one; the result is wrapped in
   * ReversedPlacement or PlainPlacement by whether the owner reports the node reversed.
   */
  private Placement placementFor(EdgeMap portBendMap, Node node) {
    Placement layout;
    if (portBendMap != null && portBendMap.get(node) != null) {
      layout = (Placement) portBendMap.get(node);
      if (AbstractTreePlacer.breakFlag) {
        layout = strategy.createPlacement();
      }
    } else {
      layout = strategy.createPlacement();
    }
    if (DelegatingPlacer.getOwner(owner).isReversed(node)) {
      return new ReversedPlacement(this, layout, portBendMap);
    } else {
      return new PlainPlacement(this, layout);
    }
  }

  /**
   * Adds connector lines to the box: a bar one spacing above it across the incoming x range and
   * one spacing below across the outgoing x range, each with vertical legs from the bar to the
   * box's center y. For connector style 0 each bar peaks at centerX one more spacing out; with
   * minY 0 and spacing 10 the top bar sits at y -10 and its peak at y -20. Other styles draw a
   * straight bar, which style 0 also gets when the break flag is set.
   */
  private void addConnectors(PlacementBox pbox, double minLHS, double maxLHS, double minRHS, double maxRHS) {
	  boolean halt = AbstractTreePlacer.breakFlag;
    double nodeSeparation = nodeMetrics.getSpacing();
    double topLHS = pbox.getMinY() - nodeSeparation;
    double bottomRHS = pbox.getMaxY() + nodeSeparation;

    double centerX = pbox.getCenterX();
    double centerY = pbox.getCenterY();
    pbox.addLine(minLHS, centerY, minLHS, topLHS);
    if (nodeMetrics.getConnectorStyle() == 0) {
      pbox.addLine(minLHS, topLHS, centerX, topLHS - nodeSeparation);
      pbox.addLine(centerX, topLHS - nodeSeparation, maxLHS, topLHS);
      if (halt) {
        pbox.addLine(minLHS, topLHS, maxLHS, topLHS);
      }
    } else {
      pbox.addLine(minLHS, topLHS, maxLHS, topLHS);
    }
    pbox.addLine(maxLHS, topLHS, maxLHS, centerY);
    pbox.addLine(minRHS, centerY, minRHS, bottomRHS);
    if (nodeMetrics.getConnectorStyle() == 0) {
      pbox.addLine(minRHS, bottomRHS, centerX, bottomRHS + nodeSeparation);
      pbox.addLine(centerX, bottomRHS + nodeSeparation, maxRHS, bottomRHS);
      if (halt) {
        pbox.addLine(minRHS, bottomRHS, maxRHS, bottomRHS);
      }
    } else {
      pbox.addLine(minRHS, bottomRHS, maxRHS, bottomRHS);
    }
    pbox.addLine(maxRHS, bottomRHS, maxRHS, centerY);
    pbox.update();
  }

  /**
   * Returns the source point of the specified edge, transformed by the owner's configuration.
   * @param edge the original edge
   * @return the transformed source point of the specified edge
   */
  private PointD sourcePoint(Edge edge) {
    return AbstractTreePlacer.transform(owner.getConfig(), dataProvider.getSourcePoint(edge));
  }

  /**
   * Returns the target point of the specified edge, transformed by the owner's configuration.
   * @param edge the original edge
   * @return the transformed target point of the specified edge
   */
  private PointD targetPoint(Edge edge) {
    return AbstractTreePlacer.transform(owner.getConfig(), dataProvider.getTargetPoint(edge));
  }

  /**
   * Returns the source port of the specified edge, transformed by the owner's configuration.
   * @param edge the original edge
   * @return the transformed source port of the specified edge
   */
  private PointD sourcePort(Edge edge) {
    return AbstractTreePlacer.transform(owner.getConfig(), dataProvider.getSourcePort(edge));
  }

  /**
   * Returns the target port of the specified edge, transformed by the owner's configuration.
   * @param edge the original edge
   * @return the transformed target port of the specified edge
   */
  private PointD targetPort(Edge edge) {
    return AbstractTreePlacer.transform(owner.getConfig(), dataProvider.getTargetPort(edge));
  }

  /**
   * Sets the source port of the specified edge, transformed back by the owner's configuration.
   * @param edge the original edge
   * @param path the port location
   */
  private void storeSourcePort(Edge edge, PointD path) {
    dataProvider.setSourcePort(edge, AbstractTreePlacer.transform(owner.getConfig().inverse(), path));
  }

  /**
   * Sets the target port of the specified edge, transformed back by the owner's configuration.
   * @param edge the original edge
   * @param path the port location
   */
  private void storeTargetPort(Edge edge, PointD path) {
    dataProvider.setTargetPort(edge, AbstractTreePlacer.transform(owner.getConfig().inverse(), path));
  }

  /**
   * The layouter centers children and takes its horizontal and vertical distances from the metrics
   * of the node passed in, which layout calls with the root's parent.
   */
  public Layouter createLayouter(LayoutConfig config, Node columnNode) {
    PortLayouter layouter = new PortLayouter(config, Alignment.CENTER);
    NodeMetrics keys = LayoutData.getMetrics(columnNode);
    layouter.setHorizontalDistance(keys.getHorizontalDistance());
    layouter.setVerticalDistance(keys.getVerticalDistance());
    return layouter;
  }

  /**
   * Must follow layout on the same instance: the delegate finishes first, then this class uses
   * offset, halfWidth and the anchors recorded there.
   */
  public void finish() {
	boolean halt = AbstractTreePlacer.breakFlag;

	if (delegate != null) {
      delegate.finish();
    }

	// restore the hidden nodes and move the root group into place
    if (LayoutData.getGroups(DelegatingPlacer.getOwner(owner)).containsKey(rootNode)) {
      // The currently hidden nodes are copied before everything is unhidden, so exactly those can
      // be hidden again at the end.
      NodeList gordNodes = new NodeList(LayoutData.getHider(DelegatingPlacer.getOwner(owner)).getHiddenNodes());
      LayoutData.getHider(DelegatingPlacer.getOwner(owner)).unhideAll();

      // The center is read before the root is moved by offset, so the route end points lie around
      // the unshifted center. Each case puts start and end halfWidth before and after it along the
      // layout direction; for center (100, 50), halfWidth 30 and top-to-bottom, start is (100, 20)
      // and end (100, 80).
      double xp = dataProvider.getCenterX(rootNode);
      double yp = dataProvider.getCenterY(rootNode);
      PointD start;
      PointD end;
      switch (getDirection(options)) {
        case ALIGN_RIGHT:
          start = new PointD(xp, yp + halfWidth);
          end = new PointD(xp, yp - halfWidth);
          break;
        case ALIGN_LEFT:
          start = new PointD(xp + halfWidth, yp);
          end = new PointD(xp - halfWidth, yp);
          break;
        case ALIGN_BOTH:
          start = new PointD(xp - halfWidth, yp);
          end = new PointD(xp + halfWidth, yp);
          break;
        default:
          start = new PointD(xp, yp - halfWidth);
          end = new PointD(xp, yp + halfWidth);
      }

      // Applies the centering shift stored in layout to the root, then moves the root's node port
      // points by the same amount.
      dataProvider.setPosition(rootNode, dataProvider.getX(rootNode) + offset.getX(),
                                dataProvider.getY(rootNode) + offset.getY());

      DataMap parentPortMap = dataProvider.getDataMap(DataKeys.NODE_PORTS);
      if (parentPortMap != null) {
        if (parentPortMap.get(rootNode) != null) {
          PortPoint[] ppoints = (PortPoint[]) parentPortMap.get(rootNode);
          for (int i = 0; i < ppoints.length; i++) {
            PortPoint point = ppoints[i];
            point.setLocation(point.getX() + offset.getX(), point.getY() + offset.getY());
            if (halt)
            	break;
          }
        }
      }

      // start closes the routes arriving at the root and end opens the routes leaving it.
      Routes routes = collectRoutes(start, end);

      NodeList group = (NodeList) LayoutData.getGroups(DelegatingPlacer.getOwner(owner)).get(rootNode);
      // Adding the root's final position turns the member offsets stored during layout back into
      // absolute positions; every member, the root included, then gets its routes.
      double xOfs = dataProvider.getX(rootNode);
      double yOfs = dataProvider.getY(rootNode);
      NodeCursor nc = group.nodes();
      while (nc.ok()) {
        Node node = nc.node();
        if (node != rootNode) {
          dataProvider.setPosition(node, dataProvider.getX(node) + xOfs, dataProvider.getY(node) + yOfs);
        }
        routeNode(routes, node);
        nc.next();
      }

      adjustPorts(group);

      // Hides again the nodes that were hidden when finish began.
      LayoutData.getHider(DelegatingPlacer.getOwner(owner)).hideNodes(gordNodes);
    }

    // Copies each bend list held in bendMap onto the map given to layout; with the break flag set,
    // only the first edge is checked.
    EdgeCursor ec = dataProvider.edges();
    while (ec.ok()) {
      Edge edge = ec.edge();
      if (bendMap.get(edge) != null) {
        edges.set(edge, bendMap.get(edge));
      }
      ec.next();
      if (halt)
    	  break;
    }

    // Reinstalls the bound maps captured in the constructor in place of the replacement providers
    // added by layout.
    if (leftBounds != null) {
      dataProvider.addDataMap(LayoutKeys.LEFT_BOUNDS, leftBounds);
    }
    if (rightBounds != null) {
      dataProvider.addDataMap(LayoutKeys.RIGHT_BOUNDS, rightBounds);
    }
  }

  /**
   * Does nothing without an edge port map. For each member other than the root, the port points of
   * its edges are moved by the box origin of the edge's target, which for an in-edge is the member
   * itself, then passed to the strategy's port adjuster; out-edges to reversed nodes are skipped.
   */
  private void adjustPorts(NodeList gordNodes) {
	boolean halt = AbstractTreePlacer.breakFlag;

	DataMap portConstraints;

    portConstraints = dataProvider.getDataMap(DataKeys.EDGE_PORTS);
    if (portConstraints != null) {
      NodeCursor nc1 = gordNodes.nodes();
      while (nc1.ok()) {
        Node n = nc1.node();
        if (n != rootNode) {
          EdgeCursor ec = n.edges();
          while (ec.ok()) {
            Edge incomingEdge = ec.edge();
            Node sourceNode = incomingEdge.source();

            // skip edges leaving this node towards reversed nodes
            if (sourceNode != n || !DelegatingPlacer.getOwner(owner).isReversed(incomingEdge.target())) {
              NodeBox sourceBox = dataProvider.getNodeBox(incomingEdge.target());
              PortPoint[] points = (PortPoint[]) portConstraints.get(incomingEdge);
              if (points != null) {
                for (int i = 0; i < points.length; i++) {
                  PortPoint point = points[i];
                  point.setLocation(point.getX() + sourceBox.getX(), point.getY() + sourceBox.getY());
                  strategy.getPortAdjuster().adjust(dataProvider, point);
                  if (halt)
                  	break;
                }
              }
            }
            ec.next();
            if (halt)
                break;
          }
        }
        nc1.next();
        if (halt)
            break;
      }
      // Among the root's in-edges, the first one's ports take only the centering offset, while
      // every other in-edge's ports move by the root's box origin and are then adjusted.
      double xOfs = offset.getX();
      double yOfs = offset.getY();
      EdgeCursor ec = rootNode.inEdges();
      while (ec.ok()) {
        Edge rootEdge = ec.edge();
        PortPoint[] ppoints = (PortPoint[]) portConstraints.get(rootEdge);
        if (ppoints != null) {
          if (rootNode.firstInEdge() == rootEdge) {
            // move the ports by the offset
            for (int i = 0; i < ppoints.length; i++) {
              PortPoint point = ppoints[i];
              point.setLocation(point.getX() + xOfs, point.getY() + yOfs);
              if (halt)
            	  break;
            }
          } else {
            for (int i = 0; i < ppoints.length; i++) {
              PortPoint point = ppoints[i];
              point.setLocation(point.getX() + dataProvider.getNodeBox(rootNode).getX(),
                      point.getY() + dataProvider.getNodeBox(rootNode).getY());
              strategy.getPortAdjuster().adjust(dataProvider, point);
              if (halt)
            	  break;
            }
          }
        }
        ec.next();
        if (halt)
      	  break;
      }
    }
  }

  /**
   * Builds one route per neighbouring group node: for each root in-edge, the edge's bends followed
   * by outgoingPath, keyed by the source's group node; for each root out-edge, incomingPath
   * followed by the edge's bends, keyed by the target's group node.
   */
  private Routes collectRoutes(PointD outgoingPath, PointD incomingPath) {
	boolean halt = AbstractTreePlacer.breakFlag;

    Routes routeHelper = GraphUtil.createRoutes();
    EdgeCursor sourceEdges = rootNode.inEdges();
    while (sourceEdges.ok()) {
      Edge incomingEdge = sourceEdges.edge();

      ObjectList relevantPath = new ObjectList();
      // prepend the route of the source's incoming edge if the source is represented by another node
      if (LayoutData.getGroupNode(DelegatingPlacer.getOwner(owner), incomingEdge.source(), false) != incomingEdge
          .source()) {
        Edge cs = incomingEdge.source().firstInEdge();
        anchor = dataProvider.getSourcePort(cs);
        relevantPath.addAll(dataProvider.getPath(cs));
        relevantPath.add(dataProvider.getTargetPoint(cs));
      }
      relevantPath.addAll(dataProvider.getPath(incomingEdge));
      relevantPath.add(outgoingPath);

      routeHelper.set(LayoutData.getGroupNode(DelegatingPlacer.getOwner(owner), incomingEdge.source(), false),
            relevantPath);
      sourceEdges.next();
      if (halt)
    	  break;
    }

    sourceEdges = rootNode.outEdges();
    while (sourceEdges.ok()) {
      Edge outgoingEdge = sourceEdges.edge();
      ObjectList path = dataProvider.getPath(outgoingEdge);
      path.add(0, incomingPath);
      routeHelper.set(LayoutData.getGroupNode(DelegatingPlacer.getOwner(owner), outgoingEdge.target(), true),
            path);
      sourceEdges.next();
      if (halt)
    	  break;
    }

    return routeHelper;
  }

  /**
   * For the root only, the recorded anchor ports are first written back onto its first in-edge and
   * all its out-edges. Each out-route then gets one leading point and each in-route one trailing
   * point lined up with the node's source or target point: style 1 places it straight across from
   * the route's end, style 0 one spacing further out, and other styles add nothing.
   */
  private void routeNode(Routes routes, Node g) {
	  boolean halt = AbstractTreePlacer.breakFlag;

    if (g == rootNode) {
      storeTargetPort(rootNode.firstInEdge(), anchorTop);
      EdgeCursor ec = rootNode.outEdges();
      while (ec.ok()) {
        Edge outerEdge = ec.edge();
        storeSourcePort(outerEdge, anchorBottom);
        ec.next();
        if (halt)
      	  break;
      }
    }

    byte side = nodeMetrics.getConnectorStyle();

    // assign out-route
    EdgeCursor ec = g.outEdges();
    while (ec.ok()) {
      Edge outgoing = ec.edge();
      PointD tmp = dataProvider.getSourcePoint(outgoing);
      double cx = tmp.getX();
      double cy = tmp.getY();

      Node target = LayoutData.getGroupNode(DelegatingPlacer.getOwner(owner), outgoing.target(), true);
      // Expects a stored route for the group node of every target; the new list keeps edits here
      // from changing the stored one.
      ObjectList route = new ObjectList(((ObjectList) routes.get(target)).cursor());
      if (!route.isEmpty()) {
        PointD lead = (PointD) route.first();
        if (usesSide(options)) {
          if (side == 1) {
            route.add(0, new PointD(cx, lead.getY()));
          } else if (side == 0) {
            if (getDirection(options) == ALIGN_NONE) {
              // With source x 120, first route point (100, 20) and spacing 10, top-to-bottom gives
              // the new first point (120, 10); the other vertical directions give (120, 30).
              route.add(0, new PointD(cx, lead.getY() - nodeMetrics.getSpacing()));
            } else {
              route.add(0, new PointD(cx, lead.getY() + nodeMetrics.getSpacing()));
            }
          }
        } else if (side == 1) {
          route.add(0, new PointD(lead.getX(), cy));
        } else if (side == 0) {
          if (getDirection(options) == ALIGN_BOTH) {
            route.add(0, new PointD(lead.getX() - nodeMetrics.getSpacing(), cy));
          } else {
            route.add(0, new PointD(lead.getX() + nodeMetrics.getSpacing(), cy));
          }
        }
      }
      if (!route.isEmpty()) {
        dataProvider.setPath(outgoing, route);
      }
      ec.next();
      if (halt)
    	  break;
    }

    // assign in-route
    PointD tmp = dataProvider.getTargetPoint(g.firstInEdge());
    // Every in-edge of g is lined up with the target point of g's first in-edge.
    double cx = tmp.getX();
    double cy = tmp.getY();

    EdgeCursor ec2 = g.inEdges();
    while (ec2.ok()) {
      Edge incoming = ec2.edge();
      if (anchor != null) {
        dataProvider.setSourcePort(incoming, anchor);
      }
      Node source = LayoutData.getGroupNode(DelegatingPlacer.getOwner(owner), incoming.source(), false);
      ObjectList route = new ObjectList(((ObjectList) routes.get(source)).cursor());
      if (!route.isEmpty()) {
        PointD lead = (PointD) route.last();
        if (usesSide(options)) {
          if (side == 1) {
            route.add(new PointD(cx, lead.getY()));
          } else if (side == 0) {
            if (getDirection(options) == ALIGN_NONE) {
              route.add(new PointD(cx, lead.getY() + nodeMetrics.getSpacing()));
            } else {
              route.add(new PointD(cx, lead.getY() - nodeMetrics.getSpacing()));
            }
          }
        } else if (side == 1) {
          route.add(new PointD(lead.getX(), cy));
        } else if (side == 0) {
          if (getDirection(options) == ALIGN_BOTH) {
            route.add(new PointD(lead.getX() + nodeMetrics.getSpacing(), cy));
          } else {
            route.add(new PointD(lead.getX() - nodeMetrics.getSpacing(), cy));
          }
        }
      }
      if (!route.isEmpty()) {
        dataProvider.setPath(incoming, route);
      }
      ec2.next();
      if (halt)
    	  break;
    }
  }

  /**
   * Returns the direction constant that applies to the specified configuration.
   * @param config the configuration
   * @return the direction constant that applies to the specified configuration
   */
  private int getDirection(LayoutConfig config) {
    // Mirrored variants map to the same code as their base direction.
    if (config.matches(LayoutConfig.TOP_TO_BOTTOM) || config.matches(LayoutConfig.TOP_TO_BOTTOM_MIRRORED)) {
      return ALIGN_NONE;
    }
    if (config.matches(LayoutConfig.BOTTOM_TO_TOP) || config.matches(LayoutConfig.BOTTOM_TO_TOP_MIRRORED)) {
      return ALIGN_RIGHT;
    }
    if (config.matches(LayoutConfig.LEFT_TO_RIGHT) || config.matches(LayoutConfig.LEFT_TO_RIGHT_MIRRORED)) {
      return ALIGN_BOTH;
    }
    // Any configuration not matched above lands here.
    return ALIGN_LEFT;
  }

  /**
   * Returns <code>true</code> if the specified configuration is one of the top-to-bottom or
   * bottom-to-top ones.
   * @param config the configuration
   * @return <code>true</code> for the top-to-bottom and bottom-to-top configurations
   */
  private boolean usesSide(LayoutConfig config) {
    return config.matches(LayoutConfig.TOP_TO_BOTTOM) ||
          config.matches(LayoutConfig.TOP_TO_BOTTOM_MIRRORED) ||
          config.matches(LayoutConfig.BOTTOM_TO_TOP) ||
          config.matches(LayoutConfig.BOTTOM_TO_TOP_MIRRORED);
  }

  /**
   * These accessors give other classes in the package read access to this instance's state;
   * bendMap stays null until layout has run.
   */
  static DataMap getLeftBounds(SubtreeLayout layout) {
    return layout.leftBounds;
  }

  static DataMap getRightBounds(SubtreeLayout layout) {
    return layout.rightBounds;
  }

  static PlacementStrategy getStrategy(SubtreeLayout layout) {
    return layout.strategy;
  }

  static DataProvider getDataProvider(SubtreeLayout layout) {
    return layout.dataProvider;
  }

  static LayoutConfig getOptions(SubtreeLayout layout) {
    return layout.options;
  }

  static int directionOf(SubtreeLayout layout, LayoutConfig config) {
    return layout.getDirection(config);
  }

  static BendMap getBendMap(SubtreeLayout layout) {
    return layout.bendMap;
  }

  static DelegatingPlacer getPlacer(SubtreeLayout layout) {
    return layout.owner;
  }
}
