// Stand-in for the host platform: only what the parts call.
// (org.gga: an outside graph library that no registry serves; a small working replacement.)
package org.gga.graph.flow;

import org.gga.graph.Edge;
import org.gga.graph.Graph;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Iterator;

/**
 * The maximum flow from src to dst. capacity[v * V + w] is the capacity of the edge from v to w; an edge of the graph
 * with no capacity given (an array too short) counts as 1. The residual graph is not needed here.
 */
public class PushRelabelMaxFlow {
  public static int maxFlow(Graph graph, Graph residual, int[] capacity, int src, int dst) {
    int n = graph.V();
    int[][] rest = new int[n][n];
    for (int v = 0; v < n; v++) {
      for (Iterator<Edge> it = graph.getEdges(v); it.hasNext(); ) {
        Edge e = it.next();
        int w = e.v() == v ? e.w() : e.v();
        int index = v * n + w;
        rest[v][w] += capacity != null && index < capacity.length ? capacity[index] : 1;
      }
    }
    int flow = 0;
    int[] parent = new int[n];
    while (true) {
      Arrays.fill(parent, -1);
      parent[src] = src;
      ArrayDeque<Integer> queue = new ArrayDeque<>();
      queue.add(src);
      while (!queue.isEmpty() && parent[dst] < 0) {
        int v = queue.poll();
        for (int w = 0; w < n; w++) {
          if (parent[w] < 0 && rest[v][w] > 0) {
            parent[w] = v;
            queue.add(w);
          }
        }
      }
      if (parent[dst] < 0 || src == dst) return flow;
      int push = Integer.MAX_VALUE;
      for (int w = dst; w != src; w = parent[w]) push = Math.min(push, rest[parent[w]][w]);
      for (int w = dst; w != src; w = parent[w]) {
        rest[parent[w]][w] -= push;
        rest[w][parent[w]] += push;
      }
      flow += push;
    }
  }
}
