// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.graph.base;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** A directed graph: it keeps its nodes and edges, the data providers put on it and its listeners. */
public class Graph {
  private final Set<Node> nodes = new LinkedHashSet<>();
  private final Set<Edge> edges = new LinkedHashSet<>();
  private final Map<Object, DataProvider> dataProviders = new LinkedHashMap<>();
  private final List<GraphListener> listeners = new CopyOnWriteArrayList<>();

  /** A node of this graph (its own peer in the graph library's wrappers). */
  protected static class GraphNode implements Node, graphlib.base.NodePeer {
    private Graph graph;

    protected GraphNode(Graph graph) {
      this.graph = graph;
    }

    @Override
    public Graph getGraph() {
      return graph;
    }

    @Override
    public String toString() {
      return "node " + System.identityHashCode(this);
    }
  }

  /** An edge of this graph. */
  protected static class GraphEdge implements Edge {
    private Graph graph;
    private final Node source;
    private final Node target;

    protected GraphEdge(Graph graph, Node source, Node target) {
      this.graph = graph;
      this.source = source;
      this.target = target;
    }

    @Override
    public Node source() {
      return source;
    }

    @Override
    public Node target() {
      return target;
    }

    @Override
    public Graph getGraph() {
      return graph;
    }
  }

  public Node createNode() {
    Node node = new GraphNode(this);
    nodes.add(node);
    fire(GraphEvent.NODE_CREATION, node);
    return node;
  }

  public Edge createEdge(Node source, Node target) {
    Edge edge = new GraphEdge(this, source, target);
    edges.add(edge);
    fire(GraphEvent.EDGE_CREATION, edge);
    return edge;
  }

  /** Removes the node and the edges at it. */
  public void removeNode(Node node) {
    if (!nodes.contains(node)) return;
    for (Edge edge : new ArrayList<>(edges)) {
      if (edge.source() == node || edge.target() == node) removeEdge(edge);
    }
    fire(GraphEvent.PRE_NODE_REMOVAL, node);
    nodes.remove(node);
    if (node instanceof GraphNode) ((GraphNode)node).graph = null;
    fire(GraphEvent.POST_NODE_REMOVAL, node);
  }

  public void removeEdge(Edge edge) {
    if (!edges.contains(edge)) return;
    fire(GraphEvent.PRE_EDGE_REMOVAL, edge);
    edges.remove(edge);
    if (edge instanceof GraphEdge) ((GraphEdge)edge).graph = null;
    fire(GraphEvent.POST_EDGE_REMOVAL, edge);
  }

  public boolean contains(Node node) {
    return nodes.contains(node);
  }

  public boolean contains(Edge edge) {
    return edges.contains(edge);
  }

  public Node[] getNodeArray() {
    return nodes.toArray(new Node[0]);
  }

  public Edge[] getEdgeArray() {
    return edges.toArray(new Edge[0]);
  }

  public int nodeCount() {
    return nodes.size();
  }

  public int edgeCount() {
    return edges.size();
  }

  public NodeCursor nodes() {
    return NodeCursor.of(new ArrayList<>(nodes));
  }

  public EdgeCursor edges() {
    return EdgeCursor.of(new ArrayList<>(edges));
  }

  /** Removes every edge, then every node. */
  public void clear() {
    for (Edge edge : getEdgeArray()) removeEdge(edge);
    for (Node node : getNodeArray()) removeNode(node);
  }

  public NodeMap createNodeMap() {
    return new NodeMap();
  }

  public EdgeMap createEdgeMap() {
    return new EdgeMap();
  }

  public void addDataProvider(Object key, DataProvider provider) {
    dataProviders.put(key, provider);
  }

  public DataProvider getDataProvider(Object key) {
    return dataProviders.get(key);
  }

  public void removeDataProvider(Object key) {
    dataProviders.remove(key);
  }

  public Object[] getDataProviderKeys() {
    return dataProviders.keySet().toArray();
  }

  public void addGraphListener(GraphListener listener) {
    listeners.add(listener);
  }

  public void removeGraphListener(GraphListener listener) {
    listeners.remove(listener);
  }

  public Iterator<GraphListener> getGraphListeners() {
    return listeners.iterator();
  }

  /** Opens a bracket of changes told to the listeners as one. */
  public void firePreEvent() {
    fire(GraphEvent.PRE_EVENT, null);
  }

  public void firePostEvent() {
    fire(GraphEvent.POST_EVENT, null);
  }

  private void fire(byte type, Object data) {
    if (listeners.isEmpty()) return;
    GraphEvent event = new GraphEvent(this, type, data);
    for (GraphListener listener : listeners) listener.onGraphEvent(event);
  }
}
