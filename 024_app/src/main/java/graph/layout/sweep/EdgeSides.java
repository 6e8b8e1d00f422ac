/*
 * Static helpers that classify where things lie around a node's box using the side codes. The
 * value 15, the union of all four codes, stands for no single side. Some helpers answer where a
 * point or a group of nodes lies. Others tally votes from a path's edges, the positions of their
 * end nodes and any EdgeRecord side restrictions to pick the side a path should use at a node.
 * Smaller y counts as north.
 */
package graph.layout.sweep;

import graph.base.Edge;
import graph.base.EdgeCursor;
import graph.base.EdgeList;
import graph.base.DataMap;
import graph.base.Graph;
import graph.base.Node;
import graph.base.NodeCursor;
import graph.base.NodeList;
import graph.base.Path;
import graph.layout.Bounds;
import graph.layout.DataProvider;
import graph.layout.EdgeRecord;
import graph.layout.NodeBox;
import graph.geom.PointD;

import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.Iterator;

// Side codes: 1 = north, 2 = south, 4 = east, 8 = west.
class EdgeSides {

  private static final byte ALL = 15;

  /**
   * Tests x before y, so a point outside a corner counts as west or east: box (0,0,10,10) and
   * point (-5,-5) give 8. Points inside the box or on its border give 15.
   */
  public static byte sideOfPoint(DataProvider graph, Node n, PointD p) {
    NodeBox nbox = graph.getBox(n);
    double nx = nbox.getX();
    double ny = nbox.getY();
    double mx = nx + nbox.getWidth();
    double my = ny + nbox.getHeight();
    if (p.x < nx) {
      return 8;
    } else if (p.x > mx) {
      return 4;
    } else if (p.y < ny) {
      return 1;
    } else if (p.y > my) {
      return 2;
    }
    return EdgeSides.ALL;
  }

  /**
   * Classifies p against n first, then re-tests it against ref's box. For north or south, the
   * horizontal position decides first; for west or east, the vertical one does. Example: n at
   * (0,0,10,10) and p (5,-5) give 1; ref at (20,-20,10,10) lies wholly right of p, so 4 is
   * returned.
   */
  public static byte sideOfPointRelativeTo(DataProvider graph, Node n, PointD p, Node ref) {
    NodeBox sbox = graph.getBox(ref);
    double nx = sbox.getX();
    double ny = sbox.getY();
    double mx = nx + sbox.getWidth();
    double my = ny + sbox.getHeight();
    byte side = EdgeSides.sideOfPoint(graph, n, p);
    switch(side){
      // Cases 1, 2 and 8 have no break, so when none of their tests match, the tests of the
      // following cases run too. A side of 15 matches no case and returns 15.
      case 1: {
        if (nx < p.x && mx < p.x) {
          return 8;
        }else if (nx > p.x && mx > p.x) {
          return 4;
        }else if (my < p.y) {
          return 1;
        }else if (ny > p.y) {
          return 2;
        }
      }
      case 2: {
        if (nx < p.x && mx < p.x) {
          return 8;
        }else if (nx > p.x && mx > p.x) {
          return 4;
        }else if (my < p.y) {
          return 1;
        }else if (ny > p.y) {
          return 2;
        }
      }
      case 8: {
        if (ny < p.y && my < p.y) {
          return 1;
        }else if (ny > p.y && my > p.y) {
          return 2;
        }else if (mx < p.x) {
          return 8;
        }else if (nx > p.x) {
          return 4;
        }
      }
      case 4: {
        if (ny < p.y && my < p.y) {
          return 1;
        }else if (ny > p.y && my > p.y) {
          return 2;
        }else if (mx < p.x) {
          return 8;
        }else if (nx > p.x) {
          return 4;
        }
      } break;
    }
    return EdgeSides.ALL;
  }

  /**
   * Builds the band between n and the bounding box of the conflicting nodes on the given side,
   * spanning both along the other axis. With n at (0,100,10,10), side 1 and the group at
   * (0,0,50,20), the result is (0,20,50,80). Width or height turn negative if the group is not
   * clear of n on that side. An unknown side leaves an empty rectangle at the origin.
   */
  public static Rectangle2D computeSideRegion(DataProvider graph, Node n, NodeList conflicting,
    byte side) {
    Rectangle2D cb = Bounds.of(graph, conflicting.nodeCursor());
    Rectangle2D r = new Rectangle2D.Double();
    switch(side){
      case 1: {
        double x = Math.min(graph.getX(n), cb.getX());
        double y = cb.getY() + cb.getHeight();
        r.setFrame(x, y, Math.max(graph.getX(n) + graph.getWidth(n), cb.getX() + cb.getWidth()) - x, graph.getY(n) - y);
      } break;
      case 2: {
        double x = Math.min(graph.getX(n), cb.getX());
        double y = graph.getY(n) + graph.getHeight(n);
        r.setFrame(x, y, Math.max(graph.getX(n) + graph.getWidth(n), cb.getX() + cb.getWidth()) - x, cb.getY() - y);
      } break;
      case 8: {
        double x = cb.getX() + cb.getWidth();
        double y = Math.min(cb.getY(), graph.getY(n));
        r.setFrame(x, y, graph.getX(n) - (cb.getX() + cb.getWidth()), Math.max(graph.getY(n) + graph.getHeight(n), cb.getY() + cb.getHeight()) - y);
      } break;
      case 4: {
        double x = graph.getX(n) + graph.getWidth(n);
        double y = Math.min(cb.getY(), graph.getY(n));
        r.setFrame(x, y, cb.getX() - x, Math.max(graph.getY(n) + graph.getHeight(n), cb.getY() + cb.getHeight()) - y);
      } break;
    }
    return r;
  }

  /**
   * Keeps the nodes whose boxes lie wholly past that side of n by at least gridTolerance. For side
   * 2, with n's bottom at 50 and a tolerance of 1, a node whose top is 51 is kept and one at 50.5
   * is not. Unknown sides give an empty list.
   */
  public static NodeList nodesAlongSide(DataProvider graph, Node n, NodeList nodes, byte side,
    double gridTolerance) {
    NodeBox nbox = graph.getBox(n);
    double nx = nbox.getX();
    double ny = nbox.getY();
    double mx = nx + nbox.getWidth();
    double my = ny + nbox.getHeight();
    NodeList result = new NodeList();
    for (NodeCursor nc = nodes.nodeCursor(); nc.valid(); nc.next()) {
      Node p = nc.node();
      NodeBox pbox = graph.getBox(p);
      switch(side){
        case 1: {
          if (ny - gridTolerance >= pbox.getY() + pbox.getHeight()) {
            result.add(p);
          }
        } break;
        case 2: {
          if (my + gridTolerance <= pbox.getY()) {
            result.add(p);
          }
        } break;
        case 8: {
          if (nx - gridTolerance >= pbox.getX() + pbox.getWidth()) {
            result.add(p);
          }
        } break;
        case 4: {
          if (mx + gridTolerance <= pbox.getX()) {
            result.add(p);
          }
        } break;
      }
    }
    return result;
  }

  /**
   * Counts, per side, the path edges whose source (when start is true) or target lies wholly
   * beyond that side of n; a diagonal node votes twice. Slots 0 to 3 map to 1, 2, 8 and 4. Only a
   * strictly higher tally replaces the leader, so ties and an all-zero tally go to the earlier
   * slot.
   */
  public static byte dominantSide(DataProvider graph, Node n, Path path, boolean start) {
    NodeBox nbox = graph.getBox(n);
    double nx = nbox.getX();
    double ny = nbox.getY();
    double mx = nx + nbox.getWidth();
    double my = ny + nbox.getHeight();
    double[] votes = new double[4];
    for (EdgeCursor ec = path.edgeCursor(); ec.valid(); ec.next()) {
      Node r = start ? ec.edge().source() : ec.edge().target();
      NodeBox rbox = graph.getBox(r);
      if (rbox.getY() + rbox.getHeight() < ny) {
        votes[0] += 1;
      }
      if (rbox.getY() > my) {
        votes[1] += 1;
      }
      if (rbox.getX() + rbox.getWidth() < nx) {
        votes[2] += 1;
      }
      if (rbox.getX() > mx) {
        votes[3] += 1;
      }
    }
    double best = votes[0];
    int side = 1;
    if (votes[1] > best) {
      best = votes[1];
      side = 2;
    }
    if (votes[2] > best) {
      best = votes[2];
      side = 8;
    }
    if (votes[3] > best) {
      best = votes[3];
      side = 4;
    }
    return (byte)side;
  }

  /**
   * Reads INBOUND records when start is true and OUTBOUND otherwise. Returns the first unblocked
   * record, or the first record when all are blocked, or null when there is no map, entry or
   * record.
   */
  private static EdgeRecord findPreferredEdgeRecord(Edge edge, boolean start, Graph graph) {
    DataMap portMap = graph.getDataMap(start ? EdgeRecord.INBOUND : EdgeRecord.OUTBOUND);
    if (portMap == null || portMap.get(edge) == null) {
      return null;
    }
    Collection actual = (Collection)portMap.get(edge);
    if (actual.isEmpty()) {
      return null;
    }
    EdgeRecord result = null;
    for (Iterator rit = actual.iterator(); rit.hasNext();) {
      EdgeRecord rec = (EdgeRecord)rit.next();
      if (result == null) {
        result = rec;
      }
      if (!rec.isBlocked()) {
        result = rec;
        break;
      }
    }
    return result;
  }

  /**
   * A record that permits all four sides expresses no preference, so the voting ignores it.
   */
  private static boolean hasAllSides(EdgeRecord record) {
    return record.hasSide(4) && record.hasSide(8) && record.hasSide(1) && record.hasSide(2);
  }

  /**
   * Votes like dominantSide on edge sources, plus side restrictions. The first edge's outbound
   * record votes for its own sides, and each inbound record votes for the opposite sides. A 0.5
   * bonus goes to west and east when the sources spread mostly vertically, otherwise to north and
   * south. Example: one edge whose source is below n, with no records, gives votes 0.5, 1.5, 0, 0
   * and result 2.
   */
  public static byte dominantSideOfNode(DataProvider graph, Node n, Path path) {
    NodeBox nbox = graph.getBox(n);
    double nx = nbox.getX();
    double ny = nbox.getY();
    double mx = nx + nbox.getWidth();
    double my = ny + nbox.getHeight();
    double[] votes = new double[4];
    EdgeRecord erec = findPreferredEdgeRecord(path.first(), false, graph);
    if (erec != null && !hasAllSides(erec)) {
      if (erec.hasSide(1)) {
        votes[0] += 1;
      }
      if (erec.hasSide(2)) {
        votes[1] += 1;
      }
      if (erec.hasSide(8)) {
        votes[2] += 1;
      }
      if (erec.hasSide(4)) {
        votes[3] += 1;
      }
    }
    for (EdgeCursor ec = path.edgeCursor(); ec.valid(); ec.next()) {
      Edge edge = ec.edge();
      erec = findPreferredEdgeRecord(edge, true, graph);
      if (erec != null && !hasAllSides(erec)) {
        if (erec.hasSide(2)) {
          votes[0] += 1;
        }
        if (erec.hasSide(1)) {
          votes[1] += 1;
        }
        if (erec.hasSide(4)) {
          votes[2] += 1;
        }
        if (erec.hasSide(8)) {
          votes[3] += 1;
        }
      }
      NodeBox rbox = graph.getBox(edge.source());
      if (rbox.getY() + rbox.getHeight() < ny) {
        votes[0] += 1;
      }
      if (rbox.getY() > my) {
        votes[1] += 1;
      }
      if (rbox.getX() + rbox.getWidth() < nx) {
        votes[2] += 1;
      }
      if (rbox.getX() > mx) {
        votes[3] += 1;
      }
    }
    if (isVerticallyDominant(graph, path)) {
      votes[2] += 0.5;
      votes[3] += 0.5;
    }else {
      votes[0] += 0.5;
      votes[1] += 0.5;
    }
    double best = votes[0];
    int side = 1;
    if (votes[1] > best) {
      best = votes[1];
      side = 2;
    }
    if (votes[2] > best) {
      best = votes[2];
      side = 8;
    }
    if (votes[3] > best) {
      best = votes[3];
      side = 4;
    }
    return (byte)side;
  }

  /**
   * Compares the squared spread of the source centres in y against x, returning true only when y
   * is strictly larger. An empty path makes the means NaN and the answer false.
   */
  static boolean isVerticallyDominant(DataProvider graph, Path path) {
    double cx = 0;
    double cy = 0;
    for (EdgeCursor ec = path.edgeCursor(); ec.valid(); ec.next()) {
      Edge e = ec.edge();
      cx += graph.getCenterX(e.source());
      cy += graph.getCenterY(e.source());
    }
    cx /= path.size();
    cy /= path.size();
    double ssx = 0;
    double ssy = 0;
    for (EdgeCursor ec = path.edgeCursor(); ec.valid(); ec.next()) {
      double dx = cx - graph.getCenterX(ec.edge().source());
      ssx += dx * dx;
      double dy = cy - graph.getCenterY(ec.edge().source());
      ssy += dy * dy;
    }
    if (ssy > ssx) {
      return true;
    }
    return false;
  }

  /**
   * Any value other than the four side codes maps to 15.
   */
  public static byte oppositeSide(byte side) {
    switch(side){
      case 1: return 2;
      case 2: return 1;
      case 4: return 8;
      case 8: return 4;
    }
    return EdgeSides.ALL;
  }

  /**
   * Exact comparison with no tolerance, as in sameY.
   */
  public static boolean sameX(PointD a, PointD b) {
    return a.x == b.x;
  }

  public static boolean sameY(PointD a, PointD b) {
    return a.y == b.y;
  }

  /**
   * Uses only the first two points, which must exist. A shared x means a vertical segment, classed
   * north or south by the first point's y against the target's centre, with equal going south.
   * Otherwise the segment is classed west or east by the first point's x.
   */
  public static byte sideOfEdgePair(DataProvider graph, Node target, EdgeList edges) {
    PointD e0 = (PointD)edges.get(0);
    PointD e1 = (PointD)edges.get(1);
    if (e0.x == e1.x) {
      if (e0.y < graph.getCenterY(target)) {
        return 1;
      }else {
        return 2;
      }
    }else if (e0.x < graph.getCenterX(target)) {
      return 8;
    }else {
      return 4;
    }
  }

}
