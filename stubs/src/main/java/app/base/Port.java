// Stand-in for the host platform: only what the parts call.
package app.base;

/** An edge of a layout graph. */
public class Port {
  private GraphNode source;
  private GraphNode target;
  private final int index;

  public Port(GraphNode source, GraphNode target, int index) {
    this.source = source;
    this.target = target;
    this.index = index;
  }

  public GraphNode source() {
    return source;
  }

  public GraphNode target() {
    return target;
  }

  /** Swaps the edge's ends. */
  public void reverse() {
    GraphNode s = source;
    source = target;
    target = s;
  }

  public int index() {
    return index;
  }
}
