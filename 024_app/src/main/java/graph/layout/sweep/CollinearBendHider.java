/*
 * Hides redundant bends from a wrapped layout and restores them afterwards. Each selected edge
 * loses the middle points that lie on the line through their neighbours, and what was removed is
 * stored in BendRun objects. When no SELECTED_EDGES map exists, every edge counts as selected.
 * After wrapped().doLayout, each run finds its segment again by point count and reinserts the
 * points by interpolation.
 */
package graph.layout.sweep;

import graph.base.Edge;
import graph.base.EdgeCursor;
import graph.base.EdgeList;
import graph.base.DataMap;
import graph.base.PointCursor;
import graph.layout.AbstractLayout;
import graph.layout.DataProvider;
import graph.layout.Layouter;
import graph.geom.Geometry;
import graph.geom.PointD;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CollinearBendHider extends AbstractLayout {

  public static final Object SELECTED_EDGES = "CollinearBendHider#SELECTED_EDGES";

  public CollinearBendHider(Layouter context) {
    super(context);
  }

  public boolean canLayout(DataProvider graph) {
    return true;
  }

  public void doLayout(DataProvider graph) {
    List bendRuns = new ArrayList();
    DataMap dm = graph.getDataMap(CollinearBendHider.SELECTED_EDGES);
    for (EdgeCursor ec = graph.edgeCursor(); ec.valid(); ec.next()) {
      Edge e = ec.edge();
      if (dm != null && !dm.getBool(e)) {
        continue;
      }
      EdgeList bends = graph.getEdgeList(e);
      // Assumes at least two points. s is the segment start, t is the candidate middle point, and
      // u (below) is the point after it.
      PointCursor p0 = bends.cursor();
      PointD s = (PointD)p0.point();
      PointCursor pc = p0.next();
      PointD t = (PointD)pc.point();
      int cnt = 1;
      int length = bends.size();
      BendRun run = new BendRun(e, cnt);
      // collinear middle points are removed before layout and reinserted afterwards
      for (PointCursor p1 = pc.next(); p1 != null; p1 = p1.next()) {
        PointD u = (PointD)p1.point();
        // When u is collinear with s and t, t is redundant. It is removed and its offset saved,
        // and the segment keeps s while extending to u.
        if (Geometry.collinear(s, u, t)) {
          run.offsets.add(new Double(s.distance(t)));
          bends.remove(pc.position());
          t = u;
        }else {
          record(s, t, run, bendRuns);
          run = new BendRun(e, cnt + 1);
          s = t;
          t = u;
        }
        pc = p1;
        cnt++;
      }
      if (!run.offsets.isEmpty()) {
        record(s, t, run, bendRuns);
      }
      if (bends.size() < length) {
        graph.setEdgeList(e, bends);
      }
    }
    // This must run between removal and reinsertion, because the loop below reads the point lists
    // that the wrapped layout produced.
    wrapped().doLayout(graph);
    for (Iterator bit = bendRuns.iterator(); bit.hasNext();) {
      BendRun run = (BendRun)bit.next();
      EdgeList pl = graph.getEdgeList(run.edge);
      PointD b0 = (PointD)pl.firstPoint();
      PointCursor b1 = pl.cursor();
      // Walks run.count steps, so b0 ends at index run.count - 1 and b1 at index run.count. A list
      // that is too short leaves b1 null, and the run is skipped.
      for (int count = run.count; b1 != null && count > 0; count--) {
        if (count == 1) {
          b0 = (PointD)b1.point();
        }
        b1 = b1.next();
      }
      if (b1 != null) {
        PointD other = (PointD)b1.point();
        for (Iterator oit = run.offsets.iterator(); oit.hasNext();) {
          double offset = ((Double)oit.next()).doubleValue();
          // The offset acts as a fraction of the segment: b0 (0,0), other (10,0) and offset 0.5
          // give (5,0).
          PointD point = new PointD(b0.x + offset * (other.x - b0.x), b0.y + offset * (other.y - b0.y));
          pl.insert(point, b1);
        }
        graph.setEdgeList(run.edge, pl);
      }
    }
  }

  private void record(PointD start, PointD end, BendRun run, List target) {
    if (run.isTrivial()) {
      return;
    }
    run.setEndpoints(start, end);
    target.add(run);
  }

}
