// Stand-in for the host platform: only what the parts call.
package app.graph.tree;

import app.base.GraphNode;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Which group nodes are open and what each node stands for. */
public class HierarchyManager {
  private final Set<GraphNode> expanded = new HashSet<>();
  private final Map<GraphNode, Object> values = new HashMap<>();

  public boolean isExpanded(GraphNode node) {
    return expanded.contains(node);
  }

  public Object lookup(GraphNode node) {
    return values.get(node);
  }
}
