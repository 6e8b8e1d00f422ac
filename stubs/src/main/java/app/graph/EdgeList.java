// Stand-in for the host platform: only what the parts call.
package app.graph;

import java.util.ArrayList;

/** A list of a graph's elements. */
public class EdgeList extends ArrayList<Object> {
  public app.base.ElementCursor cursor() {
    return new app.base.ElementCursor(this);
  }

  /** The first element, or null when the list is empty. */
  public Object first() {
    return isEmpty() ? null : get(0);
  }
}
