// Stand-in for the host platform: only what the parts call.
// (org.gga: an outside graph library that no registry serves; a small working replacement.)
package org.gga.graph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Vertices 0..V-1 with at most one edge from one vertex to another. */
public class Graph {
  private final List<Map<Integer, Edge>> adjacency = new ArrayList<>();
  private final boolean directed;
  private int edgeCount;

  public Graph(int vertexCount, boolean directed) {
    this.directed = directed;
    for (int i = 0; i < vertexCount; i++) adjacency.add(new LinkedHashMap<>());
  }

  public int V() {
    return adjacency.size();
  }

  public int E() {
    return edgeCount;
  }

  public boolean isDirected() {
    return directed;
  }

  /** The edge from v to w, made if it is not there yet. */
  public Edge insert(int v, int w) {
    Edge edge = adjacency.get(v).get(w);
    if (edge != null) return edge;
    edge = new Edge(v, w);
    adjacency.get(v).put(w, edge);
    if (!directed && v != w) adjacency.get(w).put(v, edge);
    edgeCount++;
    return edge;
  }

  public Edge edge(int v, int w) {
    return adjacency.get(v).get(w);
  }

  public Iterator<Edge> getEdges(int v) {
    return new ArrayList<>(adjacency.get(v).values()).iterator();
  }
}
