// Stand-in for the host platform: only what the parts call.
package app.base;

import java.util.ArrayList;
import java.util.List;

/** A node of a layout graph. */
public class GraphNode extends Node {
  private final int index;
  private final List<Port> edges = new ArrayList<>();

  private app.layout.LayoutGraph graph;

  public GraphNode(int index) {
    this.index = index;
  }

  public GraphNode(int index, app.layout.LayoutGraph graph) {
    this.index = index;
    this.graph = graph;
  }

  /** The graph that made the node; null for a node made on its own. */
  public app.layout.LayoutGraph getGraph() {
    return graph;
  }

  /** The graph that holds the node, the same as {@link #getGraph()}. */
  public app.layout.LayoutGraph getSubgraph() {
    return graph;
  }

  /** The node's edge to its parent in a tree graph: its first out-edge. */
  public Port getPort() {
    return firstOutEdge();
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

  /** The node's labels; the stand-in's nodes have none. */
  public Link labels() {
    return new Link(new ArrayList<>(), 0);
  }

  public int outDegree() {
    int n = 0;
    for (Port e : edges) {
      if (e.source() == this) n++;
    }
    return n;
  }

  /** The number of edges at the node. */
  public int degree() {
    return edges.size();
  }

  /** The sources of the edges that end at the node. */
  public NodeCursor predecessors() {
    List<GraphNode> nodes = new ArrayList<>();
    for (Port e : edges) {
      if (e.target() == this) nodes.add(e.source());
    }
    return new NodeCursor(nodes);
  }

  /** The targets of the edges that start at the node. */
  public NodeCursor successors() {
    List<GraphNode> nodes = new ArrayList<>();
    for (Port e : edges) {
      if (e.source() == this) nodes.add(e.target());
    }
    return new NodeCursor(nodes);
  }

  /** The other ends of the node's edges. */
  public NodeCursor neighbours() {
    List<GraphNode> nodes = new ArrayList<>();
    for (Port e : edges) {
      nodes.add(e.source() == this ? e.target() : e.source());
    }
    return new NodeCursor(nodes);
  }

  public int index() {
    return index;
  }

  /** The number of the node's ports toward the next layer (its out-edges). */
  public int getTopDegree() {
    return outDegree();
  }

  /** The first of the node's ports toward the next layer; {@link Port#next} walks the others. */
  public Port getTopPort() {
    return firstOutEdge();
  }

  /** The number of the node's ports toward the layer before (its in-edges). */
  public int getBottomDegree() {
    return inDegree();
  }

  /** The last of the node's ports toward the layer before; {@link Port#prev} walks the others. */
  public Port getBottomPort() {
    Port last = null;
    for (Port e : edges) {
      if (e.target() == this) last = e;
    }
    return last;
  }

  private java.util.Comparator topOrder;
  private java.util.Comparator bottomOrder;

  /** The order of the node's ports toward the next layer, for {@link #getTopNeighbors}. */
  public void setTopComparator(java.util.Comparator order) {
    topOrder = order;
  }

  /** The order of the node's ports toward the layer before, for {@link #getBottomNeighbors}. */
  public void setBottomComparator(java.util.Comparator order) {
    bottomOrder = order;
  }

  /** The targets of the node's out-edges, in the order of its top ports. */
  public NodeCursor getTopNeighbors() {
    List<Port> ports = new ArrayList<>();
    for (Port e : edges) if (e.source() == this) ports.add(e);
    if (topOrder != null) ports.sort(topOrder);
    List<GraphNode> nodes = new ArrayList<>();
    for (Port e : ports) nodes.add(e.target());
    return new NodeCursor(nodes);
  }

  /** The sources of the node's in-edges, in the order of its bottom ports. */
  public NodeCursor getBottomNeighbors() {
    List<Port> ports = new ArrayList<>();
    for (Port e : edges) if (e.target() == this) ports.add(e);
    if (bottomOrder != null) ports.sort(bottomOrder);
    List<GraphNode> nodes = new ArrayList<>();
    for (Port e : ports) nodes.add(e.source());
    return new NodeCursor(nodes);
  }

  /** The edge from this node to the other, or null. */
  public Port edgeTo(GraphNode other) {
    for (Port e : edges) if (e.source() == this && e.target() == other) return e;
    return null;
  }
}
