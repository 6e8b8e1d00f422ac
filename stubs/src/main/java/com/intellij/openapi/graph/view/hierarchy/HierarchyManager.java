// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.view.hierarchy;

import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Graph;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.base.NodeCursor;
import com.intellij.openapi.graph.base.NodeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The nesting of a graph's nodes: group nodes, their children, and groups closed into folders. Nodes stay in the
 * root graph; a folder's inner graph is a graph of its own, kept per folder.
 */
public class HierarchyManager {
  private static final Map<Graph, HierarchyManager> MANAGERS = new WeakHashMap<>();

  /** The manager of a graph. */
  public static class Statics {
    public static HierarchyManager getInstance(Graph graph) {
      synchronized (MANAGERS) {
        return MANAGERS.computeIfAbsent(graph, HierarchyManager::new);
      }
    }
  }

  private final Graph rootGraph;
  private final Set<Node> groupNodes = new HashSet<>();
  private final Set<Node> folderNodes = new HashSet<>();
  private final Map<Node, Node> parents = new HashMap<>();
  private final Map<Node, Graph> innerGraphs = new HashMap<>();

  public HierarchyManager(Graph rootGraph) {
    this.rootGraph = rootGraph;
    synchronized (MANAGERS) {
      MANAGERS.put(rootGraph, this);
    }
  }

  public Graph getRootGraph() {
    return rootGraph;
  }

  public boolean isRootGraph(Graph graph) {
    return graph == rootGraph;
  }

  public boolean isGroupNode(Node node) {
    return groupNodes.contains(node);
  }

  public boolean isFolderNode(Node node) {
    return folderNodes.contains(node);
  }

  public Graph getInnerGraph(Node folder) {
    return innerGraphs.computeIfAbsent(folder, f -> new Graph());
  }

  public Node createGroupNode(Graph graph) {
    Node node = graph.createNode();
    groupNodes.add(node);
    return node;
  }

  public Node createGroupNode(Node parent) {
    Node node = createGroupNode(rootGraph);
    parents.put(node, parent);
    return node;
  }

  public Node getParentNode(Node node) {
    return parents.get(node);
  }

  public NodeCursor getChildren(Node node) {
    List<Node> children = new ArrayList<>();
    for (Map.Entry<Node, Node> entry : parents.entrySet()) {
      if (entry.getValue() == node) children.add(entry.getKey());
    }
    return NodeCursor.of(children);
  }

  /** Makes the listed nodes children of the group node. */
  public void groupSubgraph(NodeList nodes, Node groupNode) {
    for (Node node : nodes) {
      if (node != groupNode) parents.put(node, groupNode);
    }
  }

  /** Takes the listed nodes out of their groups. */
  public void ungroupSubgraph(NodeList nodes) {
    for (Node node : nodes) parents.remove(node);
  }

  /** Takes the listed nodes out of their folders. */
  public void unfoldSubgraph(Graph graph, NodeList nodes) {
    ungroupSubgraph(nodes);
  }

  /** A closed group becomes a folder node. */
  public void closeGroup(Node groupNode) {
    if (groupNodes.remove(groupNode)) folderNodes.add(groupNode);
  }

  /** An opened folder becomes a group node again. */
  public void openFolder(Node folderNode) {
    if (folderNodes.remove(folderNode)) groupNodes.add(folderNode);
  }

  public Edge createEdge(Node source, Node target) {
    Graph graph = source.getGraph() != null ? source.getGraph() : rootGraph;
    return graph.createEdge(source, target);
  }

  public void dispose() {
    groupNodes.clear();
    folderNodes.clear();
    parents.clear();
    innerGraphs.clear();
    synchronized (MANAGERS) {
      MANAGERS.remove(rootGraph, this);
    }
  }
}
