// Stand-in for the host platform: only what the parts call.
package app.base;

import java.util.ArrayList;

/** A list of edges. */
public class EdgeList extends ArrayList<Port> {
  public void append(Port edge) {
    add(edge);
  }
}
