// Stand-in for the host platform: only what the parts call.
package graph.layout.sweep;

import graph.base.Edge;
import graph.geom.PointD;
import java.util.ArrayList;
import java.util.List;

/** A run of collinear bends taken off an edge: the bend it follows and the offsets of the points taken. */
public class BendRun {
  public final Edge edge;
  public final int count;
  public final List<Object> offsets = new ArrayList<>();
  PointD start;
  PointD end;

  public BendRun(Edge edge, int count) {
    this.edge = edge;
    this.count = count;
  }

  public boolean isTrivial() {
    return offsets.isEmpty();
  }

  public void setEndpoints(PointD start, PointD end) {
    this.start = start;
    this.end = end;
  }
}
