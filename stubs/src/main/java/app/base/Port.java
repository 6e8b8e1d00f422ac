// Stand-in for the host platform: only what the parts call.
package app.base;

/** An edge of a layout graph. */
public class Port {
  private final GraphNode source;
  private final GraphNode target;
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

  public int index() {
    return index;
  }
}
