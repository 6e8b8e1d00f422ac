// Stand-in for the host platform: only what the parts call.
// (org.gga: an outside graph library that no registry serves; a small working replacement.)
package org.gga.graph;

import org.gga.graph.impl.DataGraphImpl;
import org.gga.graph.maps.DataGraph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

/** Maps a graph's nodes onto other nodes; the edges that fall between two new nodes are merged into one. */
public class Morph {
  /** The new nodes are the distinct mapped values, in the order of the vertices they come from. */
  public static <N, M, E> DataGraph<M, E> morph(DataGraph<N, E> graph, Function<N, M> nodeMap, Function<List<E>, E> edgeMerge) {
    Set<M> targets = new LinkedHashSet<>();
    for (int i = 0; i < graph.V(); i++) targets.add(nodeMap.apply(graph.getNode(i)));
    @SuppressWarnings("unchecked") M[] nodes = (M[])targets.toArray();
    return morph(graph, nodeMap, edgeMerge, n -> true, nodes);
  }

  /** The new graph's vertices are the given nodes in that order; vertices that fail the filter are left out. */
  public static <N, M, E> DataGraph<M, E> morph(DataGraph<N, E> graph, Function<N, M> nodeMap, Function<List<E>, E> edgeMerge,
                                               Predicate<N> filter, M[] nodes) {
    DataGraphImpl<M, E> result = new DataGraphImpl<>(nodes.length, graph.getIntGraph().isDirected());
    for (int i = 0; i < nodes.length; i++) result.setNode(i, nodes[i]);
    Map<List<M>, List<E>> merged = new LinkedHashMap<>();
    Graph g = graph.getIntGraph();
    for (int v = 0; v < g.V(); v++) {
      N from = graph.getNode(v);
      if (!filter.test(from)) continue;
      for (Iterator<Edge> it = g.getEdges(v); it.hasNext(); ) {
        Edge edge = it.next();
        int w = edge.v() == v ? edge.w() : edge.v();
        N to = graph.getNode(w);
        if (!filter.test(to)) continue;
        merged.computeIfAbsent(List.of(nodeMap.apply(from), nodeMap.apply(to)), k -> new ArrayList<>()).add(graph.edge(v, w));
      }
    }
    for (Map.Entry<List<M>, List<E>> entry : merged.entrySet()) {
      result.insert(entry.getKey().get(0), entry.getKey().get(1), edgeMerge.apply(entry.getValue()));
    }
    return result;
  }
}
