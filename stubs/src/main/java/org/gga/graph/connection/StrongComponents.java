// Stand-in for the host platform: only what the parts call.
// (org.gga: an outside graph library that no registry serves; a small working replacement.)
package org.gga.graph.connection;

import org.gga.graph.Edge;
import org.gga.graph.Graph;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;

/** Strongly connected components (Tarjan): a component is numbered after every component it reaches. */
public class StrongComponents {
  /**
   * Fills componentMap with each vertex's component number and low with its low-link; returns the number of
   * components.
   */
  public static int strongComponents(Graph graph, int[] componentMap, int[] low) {
    int n = graph.V();
    int[] order = new int[n];
    Arrays.fill(order, -1);
    Arrays.fill(componentMap, -1);
    Deque<Integer> stack = new ArrayDeque<>();
    int[] counters = {0, 0};
    for (int v = 0; v < n; v++) {
      if (order[v] < 0) visit(graph, v, order, low, componentMap, stack, counters);
    }
    return counters[1];
  }

  private static void visit(Graph graph, int start, int[] order, int[] low, int[] component, Deque<Integer> stack, int[] counters) {
    Deque<int[]> calls = new ArrayDeque<>();
    Deque<Iterator<Edge>> edges = new ArrayDeque<>();
    order[start] = low[start] = counters[0]++;
    stack.push(start);
    calls.push(new int[]{start});
    edges.push(graph.getEdges(start));
    while (!calls.isEmpty()) {
      int v = calls.peek()[0];
      Iterator<Edge> it = edges.peek();
      if (it.hasNext()) {
        Edge e = it.next();
        int w = e.v() == v ? e.w() : e.v();
        if (order[w] < 0) {
          order[w] = low[w] = counters[0]++;
          stack.push(w);
          calls.push(new int[]{w});
          edges.push(graph.getEdges(w));
        }
        else if (component[w] < 0) {
          low[v] = Math.min(low[v], order[w]);
        }
        continue;
      }
      calls.pop();
      edges.pop();
      if (!calls.isEmpty()) {
        int parent = calls.peek()[0];
        low[parent] = Math.min(low[parent], low[v]);
      }
      if (low[v] == order[v]) {
        int w;
        do {
          w = stack.pop();
          component[w] = counters[1];
        }
        while (w != v);
        counters[1]++;
      }
    }
  }
}
