/*
 * Lays out a parent's children in rows, using the integer each child reads from the data map under
 * gridDpKey after the out edges are sorted with RowComparator over that map. Children with equal
 * values share a row from left to right, and a larger value opens a new row below everything
 * placed so far. layoutNode lifts the parent box, places each child subtree, runs the configured
 * Alignment over the created shapes, and then routes every parent-child edge through shared bend
 * points. Leaves get only port constraints, which applyPortConstraints picks from the placement
 * side and the parent's orientation kind.
 */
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

  /**
   * Strategy run over the parent box and all created shapes once every child is placed;
   * setAlignment can replace it between layouts.
   */
  private Alignment alignment;

  /**
   * Creates a placer with the default {@link app.layout.placer.LayoutConfig} and
   * {@link app.layout.placer.Alignment}.
   */
  public GridNodePlacer() {
    this(LayoutConfig.DEFAULT);
  }

  /**
   * Uses Alignment.CENTER; the no-argument constructor also reaches this one, passing
   * LayoutConfig.DEFAULT.
   */
  public GridNodePlacer(final LayoutConfig config) {
    this(config, Alignment.CENTER);
  }

  public GridNodePlacer(final LayoutConfig config, final Alignment alignment) {
    super(config);
    this.alignment = alignment;
  }

  /**
   * Reports side 0 for every node.
   */
  protected byte computeSide(app.graph.Node node) {
    return 0;
  }

  protected PlacementBox layoutNode(final app.graph.Node node, final byte portConstraintSide) {
    PlacementBox parentBox = createBox(node);

    // A leaf has no children to arrange, so its own box, with port constraints applied, is the
    // whole subtree shape.
    if(node.outDegree() == 0) {
      applyPortConstraints(node, portConstraintSide, parentBox);
      return parentBox;
    }

    app.graph.DataMap columnAlignmentMap = node.getGraph().getDataMap(gridDpKey);
    // An empty DataMap stands in when none is registered, so the getInt calls below still have a
    // map to query.
    if(columnAlignmentMap == null) {
      columnAlignmentMap = new app.graph.DataMap();
    }

    // Sorting must happen first, because both loops open a new row only when a child's value is
    // larger than the previous child's.
    node.sortOutEdges(new RowComparator(this,  columnAlignmentMap));
    // Moves the parent up by its maxY plus spacing, so its bottom ends spacing above y = 0, where
    // the first row's outline starts.
    parentBox.moveY(-parentBox.getMaxY() - spacing);
    int currentAlignment = columnAlignmentMap.getInt(node.firstOutEdge().target());

    double maxY = -Double.MAX_VALUE;
    PlacementBox firstChild = null, lastChild = null;
    app.graph.NodeList children = new app.graph.NodeList(node.successors());
    // Largest top gap among the children of the first row; it is used to line up the node bounds
    // across that row.
    double maxSize = findMaxExtent(children,
        currentAlignment, columnAlignmentMap);
    app.geom.Outline currentYL = createRange(0);
    app.geom.Outline currentYR = createRange(0);
    int currentAlignment1;

    // children with the same value are placed next to each other, a larger value starts a new line below
    placing:
    {
      for(app.graph.EdgeIterator ei = node.outEdges(); ei.ok(); ei.next()) {
        app.graph.Node child = ei.edge().target();
        int childAlignment = columnAlignmentMap.getInt(child);
        currentAlignment1 = childAlignment;
        if(BaseNodePlacer.controlFlag) break placing;

        // A new row: its top outline moves to spacing below the lowest box so far, the horizontal
        // outline resets, and the row's largest top gap is recomputed.
        if(childAlignment > currentAlignment) {
          currentYR = createRange(maxY + spacing);
          currentYL = createRange(0);
          maxSize = findMaxExtent(children,
              childAlignment, columnAlignmentMap);
        }
        currentAlignment = childAlignment;
        PlacementBox childBox = getSubtreeShape(child);

        lastChild = childBox;
        if(firstChild == null) firstChild = lastChild;

        // Offsetting by maxSize minus this child's own top gap lines up node tops in a row: with
        // maxSize 10 and a gap of 4 the child goes spacing + 6 below, and the child with gap 10
        // only spacing below.
        childBox.placeBelow(currentYR, spacing + (maxSize - getGap(childBox, true)));
        double y0 = childBox.getMaxY();
        childBox.getBorder(3).mergeMin(0, y0, childBox.getConnectorX());
        // A widened copy of the row outline keeps spacing between this child and those to its
        // left; merging the child into currentYL afterwards pushes the next child further right.
        app.geom.Outline ipRight = currentYL.copy(false, false);
        ipRight.widen(spacing, spacing, true);
        childBox.placeRightOf(ipRight, spacing);
        currentYL.mergeMax(0, y0, childBox.getConnectorX());
        childBox.mergeInto(currentYL);
        childBox.updateBounds();
        maxY = Math.max(maxY, childBox.getMaxY());
        if (BaseNodePlacer.controlFlag) break;
      }
      // Alignment runs after all children are placed, so it sees the complete rows.
      alignment.alignAll(parentBox, createdShapes, spacing);
      parentBox.updateBounds();
      // maxY and the row value are reset so the routing loop can track rows again from the first
      // child.
      maxY = -Double.MAX_VALUE;
      currentAlignment1 = columnAlignmentMap.getInt(node.firstOutEdge().target());
    }

    int currentAlignment2 = currentAlignment1;
    app.geom.Outline ipBottom = createRange(0);
    double innerGap = getGap(parentBox, false);
    double gapTop = getGap(parentBox, true);
    // Height of the parent's node bounds without the gaps above and below; half of it goes into
    // the first bend's y.
    double gDst = parentBox.getBounds().getHeight()- gapTop -innerGap;
    app.geom.PointD edgeBend1 = new app.geom.PointD(0, ipBottom.getValue() - gDst
        * 0.5d - innerGap - spacing);
    app.geom.PointD edgeBend2 = new app.geom.PointD(0, ipBottom.getValue());

    // source port offset
    app.geom.PointD edgeCorrect = new app.geom.PointD(firstChild.getMinX() / 2.0, 0.0d);

    routing:
    {
      for(app.graph.EdgeIterator ei1 = node.outEdges(); ei1.ok(); ei1.next()) {
        app.graph.Edge edge = ei1.edge();
        app.graph.Node child = edge.target();

        PlacementBox childBox = getSubtreeShape(child);
        int childAlignment = columnAlignmentMap.getInt(child);
        if(BaseNodePlacer.controlFlag) break routing;

        // For later rows, the row bend moves to spacing below the lowest box routed in earlier
        // rows.
        if(childAlignment > currentAlignment2) {
          edgeBend2 = new app.geom.PointD(0, ipBottom.getValue() + maxY + spacing);
          currentAlignment2 = childAlignment;
        }
        EdgeShape portPlacer = getEdgeShape(edge, childBox);

        // Every edge gets three points in this order: its row's bend, the shared offset point,
        // then the bend below the parent; sides 1 and 3 are allowed and side 2 is preferred.
        portPlacer.addPoint(edgeBend2);
        portPlacer.addPoint(edgeCorrect);
        portPlacer.addPoint(edgeBend1);
        portPlacer.allowSide(1);
        portPlacer.preferSide(2);
        portPlacer.allowSide(3);
        portPlacer.apply();
        maxY = Math.max(maxY, childBox.getMaxY());
        if (BaseNodePlacer.controlFlag) break;
      }
      parentBox.addTo(createdShapes);
    }
    if(firstChild != null) {
      // Spans from the smaller of the parent's minX and the first child's connector x to the
      // larger of the parent's maxX and the last child's connector x, at the first child's bottom.
      parentBox.setConnectorOutline(new app.geom.Outline(
          Math.min(parentBox.getMinX(), firstChild.getConnectorX()),
          Math.max(parentBox.getMaxX(), lastChild.getConnectorX()),
          firstChild.getMaxY()
      ));
    }
    applyPortConstraints(node, portConstraintSide, parentBox);
    return parentBox;
  }

  /**
   * Scans all children but counts only those whose value equals currentAlignment; returns 0 if
   * none match.
   */
  private double findMaxExtent(app.graph.NodeList children, int currentAlignment, app.graph.DataMap alignmentMap) {
    double result = 0.0d;
    for(app.graph.NodeIterator en = children.nodeCursor(); en.ok(); en.next()) {
      app.graph.Node next = en.node();
      if(alignmentMap.getInt(next) == currentAlignment)
        result = Math.max(result, getGap(boxOf(next), true));
      if(BaseNodePlacer.controlFlag) break;
    }
    return result;
  }

  private double getGap(PlacementBox childBox, boolean top) {
    // The top gap is the box space above the node bounds, and the bottom gap is the space below
    // them.
    return top ? childBox.getBounds().getMinY() - childBox.getMinY():
        childBox.getMaxY() - childBox.getBounds().getMaxY();
  }

  private app.geom.Outline createRange(double start) {
    // A flat line across the whole x range at the given y, used as a starting outline.
    return new app.geom.Outline(-Double.MAX_VALUE, Double.MAX_VALUE, start);
  }

  public Comparator getComparator() {
    // Returns a new comparator bound to this placer on each call.
    return new GridNodeComparator(this);
  }

  private void applyPortConstraints(app.graph.Node parent, byte side, PlacementBox parentBox) {
    // a node without incoming edge keeps its ports
    if(parent.firstInEdge() == null) {
      // No constraint is set and commit is not reached on this path.
      return;
    }
    app.layout.Orientation iPC = orientationOf(parent);
    PortAssigner pc = portsOf(parent, parentBox);
    // Each side from 0 to 3 picks constraints by orientation kind; a kind not listed for a side
    // adds none, except for side 2, where any unlisted kind still binds bottom port 1.
    switch(side) {
      case 0:
        switch(iPC.getKind()) {
          case 1:
            pc.beginAt(0, true);
            break;
          case 2:
            pc.topAt(0, true);
            break;
          case 8:
            pc.bindEnd(0, true);
            pc.beginAt(1, true);
            break;
        }
        break;
      case 1:
        // look which port constraints are present
        switch(iPC.getKind()) {
          case 2:
            pc.topAt(0, true);
            pc.bindBottom(0, true);
            break;
          case 4:
            pc.bindBottom(0, true);
            break;
          case 8:
            pc.bindEnd(0, true);
            break;
        }
        break;
      case 2:
        switch(iPC.getKind()) {
          case 1:
            pc.beginAt(0, true);
            pc.bindEnd(1, true);
            break;
          case 2:
            pc.topAt(0, true);
            pc.bindBottom(1, true);
            break;
          case 8:
            pc.bindEnd(1, true);
            break;
          default:
            pc.bindBottom(1, true);
            break;
        }
        break;

      case 3:
        switch(iPC.getKind()) {
          case 1:
            pc.beginAt(0, true);
            break;
          case 2:
            pc.topAt(0, true);
            break;
          case 4:
            pc.bindBottom(0, true);
            pc.beginAt(0, true);
            break;
        }
        break;
    }
    // Runs for every node with an incoming edge, whether or not a constraint was set.
    parentBox.commit();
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
