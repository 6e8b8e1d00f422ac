// Stand-in for the host platform: only what the parts call.
package app.graph.tree;

import app.base.GraphEdge;
import app.base.GraphNode;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The hierarchy of a root graph's nodes: which group nodes are open and what each node stands for. */
public class HierarchyManager {
  /** The library's check flag; never set here. */
  public static int flag;

  private final Set<GraphNode> expanded = new HashSet<>();
  private final Map<GraphNode, Object> values = new HashMap<>();
  private final GraphEdge root;

  public HierarchyManager() {
    this(null);
  }

  /** The hierarchy of the root graph; the stand-in's graphs hold no inner graphs. */
  public HierarchyManager(GraphEdge root) {
    this.root = root;
  }

  public GraphEdge getRootGraph() {
    return root;
  }

  /** Whether the node holds an inner graph. */
  public boolean hasChildren(GraphNode node) {
    return false;
  }

  /** The inner graph of the node, or null. */
  public GraphEdge subgraphOf(GraphNode node) {
    return null;
  }

  /** The group node that holds the node, or null for a node of the root graph. */
  public GraphNode getParentNode(GraphNode node) {
    return null;
  }

  public boolean isExpanded(GraphNode node) {
    return expanded.contains(node);
  }

  public Object lookup(GraphNode node) {
    return values.get(node);
  }
}
