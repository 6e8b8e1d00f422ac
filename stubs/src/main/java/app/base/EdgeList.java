// Stand-in for the host platform: only what the parts call.
package app.base;

import java.util.ArrayList;

/** A list of edges. */
public class EdgeList extends ArrayList<Port> {
  public EdgeList() {
  }

  public EdgeList(java.util.Collection<Port> edges) {
    super(edges);
  }

  /** The first cell of the list, or null when it is empty. */
  public Link firstCell() {
    return isEmpty() ? null : new Link(this, 0);
  }

  public void append(Port edge) {
    add(edge);
  }
}
