// Stand-in for the host platform: only what the parts call.
package graph.base;

import java.util.ArrayList;

/** The points of an edge's route, source end first. */
public class EdgeList extends ArrayList<Object> {
  public PointCursor cursor() {
    return isEmpty() ? null : new PointCursor(this, 0);
  }

  public Object firstPoint() {
    return get(0);
  }

  /** Puts the point before the cursor's point. */
  public void insert(Object point, PointCursor before) {
    add(before.position(), point);
  }
}
