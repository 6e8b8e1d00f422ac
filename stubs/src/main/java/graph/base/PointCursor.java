// Stand-in for the host platform: only what the parts call.
package graph.base;

import java.util.List;

/** A cursor at one point of a point list; next() gives null past the last point. */
public class PointCursor {
  private final List<Object> points;
  private final int position;

  public PointCursor(List<Object> points, int position) {
    this.points = points;
    this.position = position;
  }

  public Object point() {
    return points.get(position);
  }

  public PointCursor next() {
    return position + 1 < points.size() ? new PointCursor(points, position + 1) : null;
  }

  public int position() {
    return position;
  }
}
