// Stand-in for the host platform: only what the parts call.
package app.base;

import java.util.ArrayList;
import java.util.List;

/** A node of a layout graph. */
public class GraphNode {
  private final int index;
  private final List<Port> edges = new ArrayList<>();

  public GraphNode(int index) {
    this.index = index;
  }

  /** Records an edge at this node. */
  public void attach(Port edge) {
    edges.add(edge);
  }

  /** The edges at this node, in and out. */
  public List<Port> edges() {
    return edges;
  }

  public int inDegree() {
    int n = 0;
    for (Port e : edges) {
      if (e.target() == this) n++;
    }
    return n;
  }

  /** The first edge that ends at this node, or null. */
  public Port firstInEdge() {
    for (Port e : edges) {
      if (e.target() == this) return e;
    }
    return null;
  }

  /** The first edge that starts at this node, or null. */
  public Port firstOutEdge() {
    for (Port e : edges) {
      if (e.source() == this) return e;
    }
    return null;
  }

  public int index() {
    return index;
  }
}
