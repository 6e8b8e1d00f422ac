// Stand-in for the host platform: only what the parts call.
package app.algo;

import app.base.Chain;
import app.base.GraphNode;
import app.base.NodeCursor;
import app.base.Port;
import app.layout.LayoutGraph;
import java.util.HashMap;
import java.util.Map;

/** Orders of a graph's nodes. */
public class GraphSolver {
  /** The nodes of an acyclic graph so that each edge's source comes before its target (in graph order where free). */
  public static Chain solveDirectedGraph(LayoutGraph graph) {
    Map<GraphNode, Integer> waiting = new HashMap<>();
    Chain order = new Chain();
    for (NodeCursor c = graph.nodes(); c.valid(); c.next()) {
      GraphNode n = c.node();
      waiting.put(n, n.inDegree());
      if (n.inDegree() == 0) order.add(n);
    }
    for (int i = 0; i < order.size(); i++) {
      GraphNode n = order.get(i);
      for (Port e : n.edges()) {
        if (e.source() == n && waiting.merge(e.target(), -1, Integer::sum) == 0) order.add(e.target());
      }
    }
    return order;
  }
}
