// Stand-in for the host platform: only what the parts call.
package app.layout.tree;

public class TreeLayouter {
  /** Whether the root is centered over its children whatever its placer's alignment; the stand-in asks for none. */
  public static boolean needsCenteredRoot(app.graph.Node root, app.layout.DataProvider graph) {
    return false;
  }
}
