package app.layout.placer;

import java.util.Comparator;

/**
 * Places the children of a node in lines.
 * The data provider registered under {@link #gridDpKey} assigns each child an integer; children with
 * the same value are placed next to each other and a larger value starts a new line below the children
 * placed so far. The {@link Alignment} applied after the children are placed can be specified via
 * {@link app.layout.placer.GridNodePlacer#setAlignment(Alignment)}.
 */
public class GridNodePlacer extends AbstractTreePlacer
{
  /**
   * The data provider key used by this placer.
   * The data provider under this key is queried with <code>getInt</code> for each child node.
   */
  public static final Object gridDpKey = "y.layout.tree.GridNodePlacer.GRID_DPKEY";

  private Alignment alignment;

  /**
   * Creates a placer with the default {@link app.layout.placer.GridConfig} and
   * {@link app.layout.placer.Alignment}.
   */
  public GridNodePlacer() {
    this(GridConfig.DEFAULT);
  }

  public GridNodePlacer(final GridConfig config) {
    this(config, Alignment.DEFAULT);
  }

  public GridNodePlacer(final GridConfig config, final Alignment alignment) {
    super(config);
    this.alignment = alignment;
  }

  protected byte getSide(app.graph.Node node) {
    return 0;
  }

  protected PlacementBox placeNode(final app.graph.Node node, final byte portConstraintSide) {
    PlacementBox parentBox = createNodeBox(node);

    if(node.outDegree() == 0) {
      applyPortConstraints(node, portConstraintSide, parentBox);
      return parentBox;
    }

    app.graph.DataProvider columnAlignmentMap = node.getGraph().getDataProvider(gridDpKey);
    if(columnAlignmentMap == null) {
      // Without a registered provider every child reads the same value through the fallback, so
      // all children end up on one line.
      columnAlignmentMap = new DefaultDataProvider(null);
    }

    node.sortOutEdges(new ColumnComparator(this,  columnAlignmentMap));
    // The parent box is shifted up so its bottom edge sits one spacing above y = 0; children are
    // then stacked downward from there.
    parentBox.moveY(-parentBox.getMaxY() - spacing);
    // Starts from the value of the first child after sorting, which is the smallest, so the first
    // child never opens a new line.
    int currentAlignment = columnAlignmentMap.getInt(node.firstOutEdge().target());

    double maxY = -Double.MAX_VALUE;
    PlacementBox firstChild = null, lastChild = null;
    app.graph.NodeList children = new app.graph.NodeList(node.successors());
    // The widest top gap among children sharing the current value; adding it to each child's
    // offset aligns the nodes of one line on a common top edge.
    double maxSize = findMaxExtent(children,
        currentAlignment, columnAlignmentMap);
    app.geom.BorderLine currentYL = createRange(0);
    app.geom.BorderLine currentYR = createRange(0);
    int currentAlignment1;

    // children with the same value are placed next to each other, a larger value starts a new line below
    placing:
    {
      for(app.graph.EdgeCursor ei = node.outEdges(); ei.ok(); ei.next()) {
        app.graph.Node child = ei.edge().target();
        int childAlignment = columnAlignmentMap.getInt(child);
        currentAlignment1 = childAlignment;
        if(abort) break placing;

        // A larger value opens a new line: the right range drops to one spacing below the lowest
        // child placed so far and the left range restarts, so the next child begins at the left
        // again.
        if(childAlignment > currentAlignment) {
          currentYR = createRange(maxY + spacing);
          currentYL = createRange(0);
          maxSize = findMaxExtent(children,
              childAlignment, columnAlignmentMap);
        }
        currentAlignment = childAlignment;
        PlacementBox childBox = getChildBox(child);

        lastChild = childBox;
        if(firstChild == null) firstChild = lastChild;

        // Shifting by maxSize minus this child's own top gap lines up node tops, e.g. maxSize 10
        // and gap 4 adds 6 beyond spacing.
        childBox.placeBelow(currentYR, spacing + (maxSize - getGap(childBox, true)));
        double y0 = childBox.getConnectorY();
        childBox.getBorder(3).extend(0, y0, childBox.getConnectorX());
        // The copy grown by spacing keeps neighbouring children one spacing apart horizontally
        // without changing the line's own outline.
        app.geom.BorderLine ipRight = currentYL.copy(false, false);
        ipRight.grow(spacing, spacing, true);
        childBox.placeRightOf(ipRight, spacing);
        currentYL.merge(0, y0, childBox.getConnectorX());
        childBox.mergeInto(currentYL);
        childBox.updateBounds();
        maxY = Math.max(maxY, childBox.getMaxY());
        if (abort) break;
      }
      alignment.align(parentBox, config, spacing);
      parentBox.updateBounds();
      // Reset so the routing loop measures maxY again from the children it routes.
      maxY = -Double.MAX_VALUE;
      currentAlignment1 = columnAlignmentMap.getInt(node.firstOutEdge().target());
    }

    int currentAlignment2 = currentAlignment1;
    app.geom.BorderLine ipBottom = createRange(0);
    double innerGap = getGap(parentBox, false);
    double gapTop = getGap(parentBox, true);
    // The height between the parent's top and bottom gaps; the first bend sits half of it above
    // the bottom plus the gap and spacing.
    double gDst = parentBox.getHeight()- gapTop -innerGap;
    PathPoint edgeBend1 = new PathPoint(new app.geom.Coordinate(0, ipBottom.getValue() - gDst
        * 0.5d - innerGap - spacing));
    PathPoint edgeBend2 = new PathPoint(new app.geom.Coordinate(0, ipBottom.getValue()));

    // source port offset
    PathPoint edgeCorrect = new PathPoint(new app.geom.Coordinate(firstChild.getMinX() / 2.0, 0.0d));

    routing:
    {
      for(app.graph.EdgeCursor ei1 = node.outEdges(); ei1.ok(); ei1.next()) {
        app.graph.Edge edge = ei1.edge();
        app.graph.Node child = edge.target();

        PlacementBox childBox = getChildBox(child);
        int childAlignment = columnAlignmentMap.getInt(child);
        if(abort) break routing;

        // The bend for a later line moves down past the lowest child routed so far, so edges into
        // that line run below the lines above it.
        if(childAlignment > currentAlignment2) {
          edgeBend2 = new PathPoint(new app.geom.Coordinate(0, ipBottom.getValue() + maxY + spacing));
          currentAlignment2 = childAlignment;
        }
        EdgePortPlacer portPlacer = createEdgePortPlacer(edge, childBox);

        // Points are added from the child side back toward the parent, so bend2 is nearest the
        // child.
        portPlacer.addPoint(edgeBend2);
        portPlacer.addPoint(edgeCorrect);
        portPlacer.addPoint(edgeBend1);
        portPlacer.allowSide(1);
        portPlacer.preferSide(2);
        portPlacer.allowSide(3);
        portPlacer.place();
        maxY = Math.max(maxY, childBox.getMaxY());
        if (abort) break;
      }
      parentBox.applyConfig(config);
    }
    // The connector spans both the parent and the connectors of the first and last child in sorted
    // order, at the first child's connector height.
    if(firstChild != null) {
      parentBox.setConnector(new app.geom.BorderLine(
          Math.min(parentBox.getMinX(), firstChild.getConnectorX()),
          Math.max(parentBox.getMaxX(), lastChild.getConnectorX()),
          firstChild.getConnectorY()
      ));
    }
    applyPortConstraints(node, portConstraintSide, parentBox);
    return parentBox;
  }

  private double findMaxExtent(app.graph.NodeList children, int currentAlignment, app.graph.DataProvider alignmentMap) {
    double result = 0.0d;
    for(app.graph.NodeCursor en = children.nodes(); en.ok(); en.next()) {
      app.graph.Node next = en.node();
      if(alignmentMap.getInt(next) == currentAlignment)
        result = Math.max(result, getGap(new PlacementBox(context, (NodeShape) shapeMap.get(next)), true));
      if(abort) break;
    }
    return result;
  }

  private double getGap(PlacementBox childBox, boolean top) {
    // Top gap is the space from the box top to the node bounds; bottom gap is the space from the
    // node bounds to the box bottom.
    return top ? childBox.getBounds().getMinY() - childBox.getMinY():
        childBox.getMaxY() - childBox.getBounds().getMaxY();
  }

  private app.geom.BorderLine createRange(double start) {
    // An unbounded horizontal range at the given height, used as a flat line to place children
    // against.
    return new app.geom.BorderLine(-Double.MAX_VALUE, Double.MAX_VALUE, start);
  }

  public Comparator getComparator() {
    return new GridNodeComparator(this);
  }

  private void applyPortConstraints(app.graph.Node parent, byte side, PlacementBox parentBox) {
    // a node without incoming edge keeps its ports
    if(parent.firstInEdge() == null) {
      return;
    }
    app.layout.PortConstraint iPC = getPortConstraint(parent);
    NodePortPlacer pc = createPortPlacer(parent, parentBox);
    switch(side) {
      case 0:
        switch(iPC.getType()) {
          case 1:
            pc.setSide(0, true);
            break;
          case 2:
            pc.setStrong(0, true);
            break;
          case 8:
            pc.setCandidate(0, true);
            pc.setSide(1, true);
            break;
        }
        break;
      case 1:
        // look which port constraints are present
        switch(iPC.getType()) {
          case 2:
            pc.setStrong(0, true);
            pc.setWeak(0, true);
            break;
          case 4:
            pc.setWeak(0, true);
            break;
          case 8:
            pc.setCandidate(0, true);
            break;
        }
        break;
      case 2:
        switch(iPC.getType()) {
          case 1:
            pc.setSide(0, true);
            pc.setCandidate(1, true);
            break;
          case 2:
            pc.setStrong(0, true);
            pc.setWeak(1, true);
            break;
          case 8:
            pc.setCandidate(1, true);
            break;
          default:
            pc.setWeak(1, true);
            break;
        }
        break;

      case 3:
        switch(iPC.getType()) {
          case 1:
            pc.setSide(0, true);
            break;
          case 2:
            pc.setStrong(0, true);
            break;
          case 4:
            pc.setWeak(0, true);
            pc.setSide(0, true);
            break;
        }
        break;
    }
    parentBox.updatePorts();
  }

  /**
   * Returns the alignment strategy applied after the children are placed.
   */
  public Alignment getAlignment() {
    return alignment;
  }

  /**
   * Sets the alignment strategy applied after the children are placed.
   */
  public void setAlignment(Alignment alignment) {
    this.alignment = alignment;
  }
}
