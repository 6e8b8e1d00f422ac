// Stand-in for the host platform: only what the parts call.
package app.util;

import app.base.NodeMap;

public class Maps {
  /** A node map over an array indexed by node (the stand-in's map keeps its values itself). */
  public static NodeMap forArray(double[] values) {
    return new NodeMap();
  }

  /** A new map of values per element. */
  public static app.base.ElementMap createMap() {
    return new app.base.ElementMap();
  }

  /** A map of values per edge kept in the given map. */
  @SuppressWarnings("unchecked")
  public static app.graph.PortMap wrap(java.util.Map<?, ?> values) {
    return new app.graph.PortMap((java.util.Map<Object, Object>) values);
  }
}
