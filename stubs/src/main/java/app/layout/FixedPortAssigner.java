// Stand-in for the host platform: only what the parts call.
package app.layout;

import app.graph.Link;
import app.graph.PortMap;

/** Gives each edge end the port it has in the drawing as its constraint (the library's step; the stand-in sets none). */
public class FixedPortAssigner {
  public void assign(LayoutGraph graph, Link edges, PortMap sourceMap, boolean sourceFixed, PortMap targetMap,
      boolean targetFixed) {
  }
}
