// Stand-in for the host platform: only what the parts call.
package app.base;

/** A node of a layout graph. */
public class GraphNode {
  private final int index;

  public GraphNode(int index) {
    this.index = index;
  }

  public int index() {
    return index;
  }
}
