// Stand-in for the host platform: only what the parts call.
// (org.gga: an outside graph library that no registry serves; a small working replacement.)
package org.gga.graph.impl;

import org.gga.graph.Graph;
import org.gga.graph.maps.DataGraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataGraphImpl<N, E> implements DataGraph<N, E> {
  private final Graph graph;
  private final List<N> nodes = new ArrayList<>();
  private final Map<N, Integer> indices = new HashMap<>();
  private final Map<Long, E> values = new HashMap<>();

  public DataGraphImpl(int vertexCount, boolean directed) {
    graph = new Graph(vertexCount, directed);
    for (int i = 0; i < vertexCount; i++) nodes.add(null);
  }

  @Override
  public int V() {
    return graph.V();
  }

  @Override
  public N getNode(int index) {
    return index >= 0 && index < nodes.size() ? nodes.get(index) : null;
  }

  @Override
  public int getIndex(N node) {
    Integer index = indices.get(node);
    return index == null ? -1 : index;
  }

  @Override
  public void setNode(int index, N node) {
    N old = nodes.set(index, node);
    if (old != null) indices.remove(old);
    indices.put(node, index);
  }

  @Override
  public void insert(N from, N to, E value) {
    int v = getIndex(from);
    int w = getIndex(to);
    if (v < 0 || w < 0) return;
    graph.insert(v, w);
    values.put(key(v, w), value);
    if (!graph.isDirected()) values.put(key(w, v), value);
  }

  @Override
  public E edge(N from, N to) {
    int v = getIndex(from);
    int w = getIndex(to);
    return v < 0 || w < 0 ? null : edge(v, w);
  }

  @Override
  public E edge(int from, int to) {
    return values.get(key(from, to));
  }

  @Override
  public Graph getIntGraph() {
    return graph;
  }

  private static long key(int v, int w) {
    return ((long)v << 32) | (w & 0xffffffffL);
  }
}
