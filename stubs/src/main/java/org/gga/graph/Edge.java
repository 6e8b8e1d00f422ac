// Stand-in for the host platform: only what the parts call.
// (org.gga: an outside graph library that no registry serves; a small working replacement.)
package org.gga.graph;

/** A directed edge from v to w. */
public class Edge {
  private final int v;
  private final int w;

  public Edge(int v, int w) {
    this.v = v;
    this.w = w;
  }

  public int v() {
    return v;
  }

  public int w() {
    return w;
  }

  /** The end of the edge that is not the given one. */
  public int other(int vertex) {
    return vertex == v ? w : v;
  }

  @Override
  public String toString() {
    return v + "->" + w;
  }
}
