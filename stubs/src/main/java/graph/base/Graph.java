// Stand-in for the host platform: only what the parts call.
package graph.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A directed graph: its nodes and edges in creation order and the data maps registered by key. */
public class Graph {
  final List<Node> nodes = new ArrayList<>();
  final List<Edge> edges = new ArrayList<>();
  private final Map<Object, DataMap> dataMaps = new HashMap<>();

  public Node createNode() {
    Node n = new Node(this);
    nodes.add(n);
    return n;
  }

  public Edge createEdge(Node source, Node target) {
    Edge e = new Edge(source, target);
    edges.add(e);
    source.out.add(e);
    target.in.add(e);
    return e;
  }

  public NodeCursor nodeCursor() {
    return new NodeCursor(new ArrayList<>(nodes));
  }

  public EdgeCursor edgeCursor() {
    return new EdgeCursor(new ArrayList<>(edges));
  }

  public DataMap getDataMap(Object key) {
    return dataMaps.get(key);
  }

  public void addDataMap(Object key, DataMap map) {
    dataMaps.put(key, map);
  }
}
