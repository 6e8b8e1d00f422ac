// Stand-in for the host platform: only what the parts call.
package app.layout;

import app.geom.PointD;
import java.util.ArrayList;
import java.util.List;

/** The points a layout gives an edge's path. */
public class EdgeInfo {
  private final List<PointD> points = new ArrayList<>();

  public void addPoint(PointD p) {
    points.add(p);
  }

  public List<PointD> getPoints() {
    return points;
  }

  public void reset() {
    points.clear();
  }
}
