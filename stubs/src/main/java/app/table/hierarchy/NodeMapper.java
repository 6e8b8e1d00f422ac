// Stand-in for the host platform: only what the parts call.
package app.table.hierarchy;

import app.base.Node;
import app.base.NodeList;
import java.util.HashMap;
import java.util.Map;

/** The group each node is in; null for a node in no group. */
public class NodeMapper {
  private final Map<Node, Node> groups = new HashMap<>();

  /** The hierarchy of a graph's groups; null, as the stand-in graph's hit order is its own order. */
  public static NodeMapper forGraph(app.table.Graph graph) {
    return null;
  }

  /** The top of the hierarchy: null, the group of the nodes in no group. */
  public Node getRoot(app.table.Graph graph) {
    return null;
  }

  /** The nodes of the groups under the group, each after its group. */
  public java.util.Iterator<Node> traverse(Node group) {
    java.util.List<Node> nodes = new java.util.ArrayList<>();
    for (Map.Entry<Node, Node> e : groups.entrySet()) {
      if (e.getValue() == group) {
        nodes.add(e.getKey());
        traverse(e.getKey()).forEachRemaining(nodes::add);
      }
    }
    return nodes.iterator();
  }

  public Node getGroup(Node node) {
    return groups.get(node);
  }

  public void moveToGroup(NodeList nodes, Node group) {
    for (Node n : nodes) groups.put(n, group);
  }
}
