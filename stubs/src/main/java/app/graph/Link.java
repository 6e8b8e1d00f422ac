// Stand-in for the host platform: only what the parts call.
package app.graph;

import app.base.EdgeCursor;
import app.base.Port;
import java.util.List;

/** A cursor over a snapshot of a graph's edges. */
public class Link extends EdgeCursor {
  public Link(List<Port> edges) {
    super(edges);
  }

  public boolean hasCurrent() {
    return valid();
  }

  public Port current() {
    return edge();
  }
}
