// Stand-in for the host platform: only what the parts call.
package app.table.hierarchy;

import app.base.Node;
import app.base.NodeList;
import java.util.HashMap;
import java.util.Map;

/** The group each node is in; null for a node in no group. */
public class NodeMapper {
  private final Map<Node, Node> groups = new HashMap<>();

  public Node getGroup(Node node) {
    return groups.get(node);
  }

  public void moveToGroup(NodeList nodes, Node group) {
    for (Node n : nodes) groups.put(n, group);
  }
}
