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
    graphToTreeNode.put(root, rootTreeNode);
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

  // The hierarchy tree: a graph of tree nodes, one for each node (and the root graph), each linked to
  // the tree node of the graph that holds it.
  private final app.layout.LayoutGraph treeGraph = new app.layout.LayoutGraph();
  private final Map<GraphNode, GraphNode> nodeToTreeNode = new HashMap<>();
  private final Map<Object, GraphNode> graphToTreeNode = new HashMap<>();
  private final app.base.NodeMap treeNodeOwners = new app.base.NodeMap();
  private final Map<Object, GraphState> graphStates = new HashMap<>();
  private final GraphNode rootTreeNode = treeGraph.createNode();
  private final java.util.List<java.util.EventObject> hierarchyEvents = new java.util.ArrayList<>();

  public static app.layout.LayoutGraph treeGraph(HierarchyManager manager) {
    return manager.treeGraph;
  }

  public static Map<GraphNode, GraphNode> nodeToTreeNode(HierarchyManager manager) {
    return manager.nodeToTreeNode;
  }

  public static Map<Object, GraphNode> graphToTreeNode(HierarchyManager manager) {
    return manager.graphToTreeNode;
  }

  public static app.base.NodeMap treeNodeOwners(HierarchyManager manager) {
    return manager.treeNodeOwners;
  }

  public static GraphState graphState(HierarchyManager manager, app.base.Graph graph) {
    return manager.graphStates.computeIfAbsent(graph, g -> new GraphState());
  }

  /** The tree node of a node; the root graph's for null. */
  public static GraphNode treeNodeOf(HierarchyManager manager, GraphNode node) {
    return node == null ? manager.rootTreeNode : manager.nodeToTreeNode.get(node);
  }

  /** The node a tree node stands for; null for the root graph's. */
  public static GraphNode nodeOf(HierarchyManager manager, GraphNode treeNode) {
    return (GraphNode) manager.treeNodeOwners.get(treeNode);
  }

  /** The graph a node holds; the root graph for null. */
  public static GraphEdge graphOf(HierarchyManager manager, GraphNode node) {
    return node == null ? manager.root : manager.getInnerGraph(node);
  }

  /** The nodes as the tree takes them: the same nodes. */
  public static app.base.Chain convertNodes(HierarchyManager manager, app.base.Chain nodes) {
    return new app.base.Chain(nodes);
  }

  /** Moves a tree node from its parent (the edge given) under the target tree node. */
  public static void moveTreeNode(HierarchyManager manager, GraphNode treeNode, GraphNode target,
      app.base.Port edge, boolean holdsGraph) {
    if (edge != null) manager.treeGraph.removeEdge(edge);
    manager.treeGraph.createEdge(treeNode, target);
  }

  /** Tells of a change of the hierarchy: the stand-in keeps it where its listeners would look. */
  public void fireHierarchyEvent(java.util.EventObject event) {
    hierarchyEvents.add(event);
  }

  public java.util.List<java.util.EventObject> hierarchyEvents() {
    return hierarchyEvents;
  }

  /** The nodes whose group or folder node is the node. */
  public app.base.Chain getChildren(GraphNode node) {
    app.base.Chain children = new app.base.Chain();
    for (Map.Entry<GraphNode, GraphNode> e : parents.entrySet()) {
      if (e.getValue() == node) children.add(e.getKey());
    }
    return children;
  }

  /** Takes the nodes out of their group or folder node. */
  public void detachNodes(app.base.Chain nodes) {
    setParentNode(nodes, null);
  }

  public void detachNode(GraphNode node) {
    parents.remove(node);
  }

  /** Puts the nodes into the group or folder node; null moves them to the root graph. */
  public void moveNodes(app.base.Chain nodes, GraphNode target) {
    setParentNode(nodes, target);
  }

  /** The group or folder node whose inner graph the graph is; null for the root graph. */
  public GraphNode getAnchorNode(app.base.Graph graph) {
    for (Map.Entry<GraphNode, app.layout.LayoutGraph> e : inner.entrySet()) {
      if (e.getValue() == graph) return e.getKey();
    }
    return null;
  }

  /** Whether the first node holds the second, at any depth; null (the root graph) holds every node. */
  public boolean isAncestor(GraphNode ancestor, GraphNode node) {
    for (GraphNode p = node; p != null; p = getParentNode(p)) {
      if (p == ancestor) return true;
    }
    return ancestor == null;
  }
}
