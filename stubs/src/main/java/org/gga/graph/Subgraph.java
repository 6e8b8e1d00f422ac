// Stand-in for the host platform: only what the parts call.
// (org.gga: an outside graph library that no registry serves; a small working replacement.)
package org.gga.graph;

import com.intellij.openapi.util.Pair;
import org.gga.graph.impl.DataGraphImpl;
import org.gga.graph.maps.DataGraph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/** The part of a graph on the nodes that pass a test, with the map from old vertex to new (-1 where left out). */
public class Subgraph {
  public static <N, E> Pair<DataGraph<N, E>, int[]> subgraph(DataGraph<N, E> graph, Predicate<N> filter) {
    return subgraph(graph, filter, null, DataGraph.Implementation.FULL);
  }

  /** A non-null edge map gives the new edges' values from the old ones. */
  public static <N, E> Pair<DataGraph<N, E>, int[]> subgraph(DataGraph<N, E> graph, Predicate<N> filter, Function<E, E> edgeMap,
                                                           DataGraph.Implementation implementation) {
    int[] map = new int[graph.V()];
    List<N> kept = new ArrayList<>();
    for (int i = 0; i < graph.V(); i++) {
      N node = graph.getNode(i);
      map[i] = filter.test(node) ? kept.size() : -1;
      if (map[i] >= 0) kept.add(node);
    }
    Graph g = graph.getIntGraph();
    DataGraphImpl<N, E> result = new DataGraphImpl<>(kept.size(), g.isDirected());
    for (int i = 0; i < kept.size(); i++) result.setNode(i, kept.get(i));
    for (int v = 0; v < g.V(); v++) {
      if (map[v] < 0) continue;
      for (Iterator<Edge> it = g.getEdges(v); it.hasNext(); ) {
        Edge edge = it.next();
        int w = edge.v() == v ? edge.w() : edge.v();
        if (map[w] < 0) continue;
        E value = graph.edge(v, w);
        result.insert(graph.getNode(v), graph.getNode(w), edgeMap == null ? value : edgeMap.apply(value));
      }
    }
    return Pair.create(result, map);
  }
}
