// Stand-in for the host platform: only what the parts call.
package app.table;

import app.base.NodeList;

/** The library's layout of a graph around some nodes; the stand-in draws nothing, so it moves nothing. */
public class LayoutUtils {
  public static void arrange(Graph graph, NodeList nodes) {
  }
}
