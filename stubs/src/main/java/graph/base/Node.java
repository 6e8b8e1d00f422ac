// Stand-in for the host platform: only what the parts call.
package graph.base;

import java.util.ArrayList;
import java.util.List;

public class Node {
  private final Graph graph;
  final List<Edge> in = new ArrayList<>();
  final List<Edge> out = new ArrayList<>();

  private final int index;

  Node(Graph graph) {
    this.graph = graph;
    this.index = graph.nodes.size();
  }

  public int index() {
    return index;
  }

  public Graph getGraph() {
    return graph;
  }
}
