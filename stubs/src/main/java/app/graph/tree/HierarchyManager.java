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

  private static final Map<GraphEdge, HierarchyManager> MANAGERS = new java.util.WeakHashMap<>();
  /** The inner graph of each group and folder node. */
  private final Map<GraphNode, app.layout.LayoutGraph> inner = new HashMap<>();

  /** The hierarchy of the root graph. */
  public HierarchyManager(GraphEdge root) {
    this.root = root;
    if (root != null) {
      MANAGERS.put(root, this);
    }
  }

  /** The manager of the hierarchy that holds the graph, or null. */
  public static HierarchyManager forGraph(app.layout.LayoutGraph graph) {
    for (HierarchyManager manager : MANAGERS.values()) {
      if (manager.containsGraph(graph)) return manager;
    }
    return null;
  }

  /** Whether the graph is the root graph or the inner graph of one of its nodes. */
  public boolean containsGraph(app.layout.LayoutGraph graph) {
    return graph != null && (graph == root || inner.containsValue(graph));
  }

  /** A new group node (open, its inner graph shown) in the graph, as the host's graph builder makes it. */
  public GraphNode createGroupNode(app.layout.LayoutGraph graph) {
    GraphNode node = createFolderNode(graph);
    expanded.add(node);
    return node;
  }

  /** A new folder node (closed, its inner graph hidden) in the graph. */
  public GraphNode createFolderNode(app.layout.LayoutGraph graph) {
    GraphNode node = graph.createNode();
    inner.put(node, new app.table.FigureBuilder());
    return node;
  }

  public boolean isGroupNode(GraphNode node) {
    return hasChildren(node) && isExpanded(node);
  }

  public boolean isFolderNode(GraphNode node) {
    return hasChildren(node) && !isExpanded(node);
  }

  public GraphEdge getRootGraph() {
    return root;
  }

  /** Whether the node holds an inner graph. */
  public boolean hasChildren(GraphNode node) {
    return inner.containsKey(node);
  }

  /** The inner graph of the node, or null. */
  public GraphEdge subgraphOf(GraphNode node) {
    return inner.get(node);
  }

  private final Map<GraphNode, GraphNode> parents = new HashMap<>();

  /** The group or folder node that holds the node, or null for a node of the root graph. */
  public GraphNode getParentNode(GraphNode node) {
    return parents.get(node);
  }

  /** Puts the nodes into the group or folder node; null moves them to the root graph. */
  public void setParentNode(java.util.Collection<GraphNode> nodes, GraphNode parent) {
    for (GraphNode node : nodes) {
      if (parent == null) parents.remove(node); else parents.put(node, parent);
    }
  }

  /** Whether the node is neither a group nor a folder node. */
  public boolean isNormalNode(GraphNode node) {
    return !hasChildren(node);
  }

  /** The inner graph of a group or folder node, or null. */
  public app.layout.LayoutGraph getInnerGraph(GraphNode node) {
    return inner.get(node);
  }

  /** The group and folder nodes of the graph, and, where asked, those of their inner graphs in turn. */
  public app.base.Chain getInnerGraphNodes(GraphEdge graph, boolean recursive) {
    app.base.Chain result = new app.base.Chain();
    for (app.base.NodeCursor c = graph.nodes(); c.valid(); c.next()) {
      GraphNode node = c.node();
      if (hasChildren(node)) {
        result.add(node);
        if (recursive) result.addAll(getInnerGraphNodes(inner.get(node), true));
      }
    }
    return result;
  }

  public boolean isExpanded(GraphNode node) {
    return expanded.contains(node);
  }

  public Object lookup(GraphNode node) {
    return values.get(node);
  }
}
