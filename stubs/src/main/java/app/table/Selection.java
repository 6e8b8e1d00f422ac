// Stand-in for the host platform: only what the parts call.
package app.table;

import app.graph.Edge;
import app.graph.Node;

/** A selection made in a session: one node or one edge of it. */
public class Selection {
  private final EditSession session;
  private final Object item;

  public Selection(EditSession session, Object item) {
    this.session = session;
    this.item = item;
  }

  public EditSession getSession() {
    return session;
  }

  public Object getItem() {
    return item;
  }

  /** Whether a node is selected. */
  public boolean isSet() {
    return item instanceof Node;
  }

  /** Whether an edge is selected. */
  public boolean isEdge() {
    return item instanceof Edge;
  }
}
