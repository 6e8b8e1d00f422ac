// Stand-in for the host platform: only what the parts call.
package app.base;

/** An edge of a layout graph. */
public class Port extends Edge {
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

  /** The node the edge leads to, as seen from its source's port. */
  public GraphNode getNode() {
    return target;
  }

  /** The node the edge comes from, as seen from its target's port. */
  public GraphNode getOppositeNode() {
    return source;
  }

  /** The next edge that leaves this edge's source, or null. */
  public Port next() {
    java.util.List<Port> out = new java.util.ArrayList<>();
    for (Port e : source.edges()) if (e.source() == source) out.add(e);
    int i = out.indexOf(this);
    return i >= 0 && i + 1 < out.size() ? out.get(i + 1) : null;
  }

  /** The edge before this one that enters this edge's target, or null. */
  public Port prev() {
    java.util.List<Port> in = new java.util.ArrayList<>();
    for (Port e : target.edges()) if (e.target() == target) in.add(e);
    int i = in.indexOf(this);
    return i > 0 ? in.get(i - 1) : null;
  }
}
