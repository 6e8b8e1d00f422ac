// Stand-in for the host platform: only what the parts call.
// (org.gga: an outside graph library that no registry serves; a small working replacement.)
package org.gga.graph.search.bfs;

import org.gga.graph.Edge;
import org.gga.graph.Graph;

import java.util.ArrayDeque;
import java.util.Iterator;

public class BreadthFirstSearch {
  public static void breadthFirstSearch(Graph graph, ParentRecorder recorder, int start) {
    boolean[] seen = new boolean[graph.V()];
    ArrayDeque<Integer> queue = new ArrayDeque<>();
    seen[start] = true;
    queue.add(start);
    while (!queue.isEmpty()) {
      int v = queue.poll();
      for (Iterator<Edge> it = graph.getEdges(v); it.hasNext(); ) {
        Edge e = it.next();
        int w = e.v() == v ? e.w() : e.v();
        if (!seen[w]) {
          seen[w] = true;
          recorder.treeEdge(v, w);
          queue.add(w);
        }
      }
    }
  }
}
