// Stand-in for the host platform: only what the parts call.
package graph.base;

import java.util.ArrayList;

/** A chain of edges. */
public class Path extends ArrayList<Edge> {
  public EdgeCursor edgeCursor() {
    return new EdgeCursor(new ArrayList<>(this));
  }

  public Edge first() {
    return get(0);
  }
}
