/*
 * Per-node record for the sweep. It wraps a graph node and its key and keeps horizontal and
 * vertical edge lists, a neighbor edge list, an optional patch collection and a mark point.
 * addHorizontal puts an edge in both lists and returns its cell in the vertical list;
 * removeVertical takes that cell later and drops the edge from the vertical list only. sortEvents
 * sorts both lists with one comparator, and allSameSide tests whether every horizontal edge's
 * layout has one direction.
 */
package sweep;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.ListCell;
import app.graph.Node;
import app.layout.AbstractGraph;
import app.table.ConstantTable;

import java.util.Collection;
import java.util.Comparator;

/**
 * SweepNode data structure.
 *
 * @see PatchSweep
 *
 */
class SweepNode {
  private final Node node;
  private final Object key;
  private final EdgeList horizontal;
  private final EdgeList vertical;
  private final EdgeList neighbors;
  /**
   * patches and mark start as null and are only filled through setPatchesOf and setMark.
   */
  private Collection patches;
  private Point mark;

  SweepNode(Node node, Object key) {
    this.node = node;
    this.key = key;

    this.neighbors = new EdgeList();
    this.patches = null;
    this.mark = null;

    this.horizontal = new EdgeList();
    this.vertical = new EdgeList();
  }

  Object getKey() {
    return key;
  }

  Node getNode() {
    return node;
  }

  EdgeList getNeighbors() {
    return neighbors;
  }

  Collection getPatches() {
    return patches;
  }

  Point getMark() {
    return mark;
  }

  void setMark(Point mark) {
    this.mark = mark;
  }

  EdgeCursor getHorizontalEvents() {
    return horizontal.edges();
  }

  EdgeCursor getVerticalEvents() {
    return vertical.edges();
  }

  EdgeList getVerticalList() {
    return vertical;
  }

  Edge getVerticalTail() {
    return vertical.lastEdge();
  }

  void sortEvents(Comparator comp) {
    horizontal.sort(comp);
    vertical.sort(comp);
  }

  /**
   * The returned cell belongs to the vertical list and is the handle removeVertical needs; the
   * horizontal copy stays even after that removal.
   */
  ListCell addHorizontal(Edge h) {
    horizontal.add(h);
    return vertical.append(h);
  }

  /**
   * The link must be a cell of this node's vertical list, such as one returned by addHorizontal.
   */
  void removeVertical(ListCell link) {
    vertical.removeCell(link);
  }

  /**
   * Checks whether all edges in the horizontal list have the same direction
   * as the edge returned by {@code lastEdge()}.
   * @return false as soon as an edge with another direction is found, true otherwise.
   */
  boolean allSameSide() {
    int c_1 = PatchSweep.flag;
    // The node's graph must be an AbstractGraph, or the cast throws. Edge directions come from
    // SweepMath.direction applied to each edge layout and are compared with equals against the
    // last horizontal edge, which is also visited and matches itself.
    AbstractGraph graph = (AbstractGraph) node.getGraph();

    // Direction of the reference edge of the horizontal list.
    Point side = SweepMath.direction(graph.getEdgeLayout(horizontal.lastEdge()));

    // Look for an edge with another direction.
    EdgeCursor events = horizontal.edges();
    boolean _sameSide;
    // When PatchSweep.flag is zero, the loop returns false at the first edge whose direction
    // differs and otherwise runs to the end.
    while(events.ok()) {
      _sameSide = side.equals(SweepMath.direction(graph.getEdgeLayout(events.edge())));
      if (c_1 == 0) {
        if (!_sameSide)
          return false;
        events.next();
        if (c_1 == 0)
          continue;
      }
      return _sameSide;
    }
    // No differing direction was found.
    _sameSide = true;

    return _sameSide;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString() {
    long __x = seed ^ 0x643c0fa610deL;
    return "[node=" + node + " id=" + key + "]";
  }

  /**
   * Like setPatchesOf, it returns the value just assigned.
   */
  static Point setMarkOf(SweepNode obj, Point mark) {
    return obj.mark = mark;
  }

  static EdgeList neighborsOf(SweepNode obj) {
    return obj.neighbors;
  }

  static Collection setPatchesOf(SweepNode obj, Collection patches) {
    return obj.patches = patches;
  }
  
  private final static long seed = ConstantTable.lookup(1351423777508108361L, -3279132920345245971L, null).get(119437349425331L);
}
