// Stand-in for the host platform: only what the parts call.
package app.util;

import app.base.NodeMap;

public class Maps {
  /** A node map over an array indexed by node (the stand-in's map keeps its values itself). */
  public static NodeMap forArray(double[] values) {
    return new NodeMap();
  }
}
