/*
 * Helpers that keep a graph and the side maps in GraphDataMaps in step: names, equality keys,
 * domain objects, group descriptors and dragged nodes all live in those maps, keyed by graph nodes
 * and edges. Creation methods add the graph element first and then record its name and equality
 * key, so later lookups can match it. Every read method asserts read access, and every method that
 * writes the maps asserts it is on the dispatch thread. Group lookups walk the hierarchy manager's
 * folder and group nodes, and recursive creation builds any missing ancestor groups first.
 */
package com.intellij.openapi.graph.impl.builder;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Graph;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.base.NodeCursor;
import com.intellij.openapi.graph.builder.NodeGroupDescriptor;
import com.intellij.openapi.graph.builder.NodesGroup;
import com.intellij.openapi.graph.view.EdgeLabel;
import com.intellij.openapi.graph.view.EdgeRealizer;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.NodeLabel;
import com.intellij.openapi.graph.view.NodeRealizer;
import com.intellij.openapi.graph.view.hierarchy.HierarchyManager;
import com.intellij.openapi.util.Key;
import com.intellij.util.concurrency.annotations.RequiresEdt;
import com.intellij.util.concurrency.annotations.RequiresReadLock;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Contains code for manipulating with graph data
 */
public final class GraphImplUtil {
  @RequiresReadLock
  @Nullable
  public static <N, E> Node getExistedNode(@NotNull GraphDataMaps<N, E> dataMaps, @NotNull String name, Object @NotNull [] equalityObjects) {
    ApplicationManager.getApplication().assertReadAccessAllowed();

    ComparableNode comparableNode = createComparableNode(name, equalityObjects);
    Map<Node, ComparableNode> nodeDataMap = dataMaps.getNodeEqualityDataMap();
    return ContainerUtil.find(nodeDataMap.keySet(), node -> comparableNode.equals(nodeDataMap.get(node)));
  }

  @RequiresReadLock
  @Nullable
  public static <N, E> Edge getExistedEdge(@NotNull GraphDataMaps<N, E> dataMaps,
                                           @NotNull Node node1,
                                           @NotNull Node node2,
                                           @NotNull String name,
                                           Object @NotNull ... equalityObjects) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    // The lookup key is built the same way createEdge builds the stored one, from each endpoint's
    // current name and stored node key. node1 and node2 must therefore be passed in the same
    // positions as when the edge was created.
    ComparableEdge comparableEdge = createComparableEdge(dataMaps, name, node1, node2, equalityObjects);
    Map<Edge, ComparableEdge> edgeDataMap = dataMaps.getEdgeEqualityDataMap();

    return ContainerUtil.find(edgeDataMap.keySet(), edge -> comparableEdge.equals(edgeDataMap.get(edge)));
  }

  @RequiresReadLock
  @NotNull
  public static List<Node> getNodes(@NotNull Graph graph) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    HierarchyManager hierarchy = HierarchyManager.Statics.getInstance(graph);

    // The result starts with this graph's own nodes, folder nodes included, then appends each
    // folder's inner-graph nodes recursively. For example, nodes A and folder F whose inner graph
    // holds B and C yield [A, F, B, C].
    ArrayList<Node> result = new ArrayList<>(Arrays.asList(graph.getNodeArray()));
    Arrays.stream(graph.getNodeArray())
      .filter(node -> hierarchy.isFolderNode(node))
      .flatMap(node -> getNodes(hierarchy.getInnerGraph(node)).stream())
      .forEach(result::add);
    return result;
  }

  @RequiresReadLock
  @NotNull
  public static List<Edge> getEdges(@NotNull Graph graph) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    HierarchyManager hierarchy = HierarchyManager.Statics.getInstance(graph);

    // Collects this graph's edges, then recurses into the inner graph of each folder node, so
    // edges inside nested folders are gathered at any depth.
    ArrayList<Edge> result = new ArrayList<>(Arrays.asList(graph.getEdgeArray()));
    Arrays.stream(graph.getNodeArray())
      .filter(node -> hierarchy.isFolderNode(node))
      .flatMap(node -> getEdges(hierarchy.getInnerGraph(node)).stream())
      .forEach(result::add);
    return result;
  }

  @RequiresEdt
  @NotNull
  public static <N, E> Node createNode(@NotNull Graph graph,
                                       @NotNull GraphDataMaps<N, E> dataMaps,
                                       @NotNull String name,
                                       Object @NotNull ... equalityObjects) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    // A null inner graph makes the node go straight into the root graph.
    return createNode(graph, null, dataMaps, name, equalityObjects);
  }

  @RequiresEdt
  @NotNull
  public static <N, E> Node createNode(@NotNull Graph rootGraph,
                                       @Nullable Graph innerGraph,
                                       @NotNull GraphDataMaps<N, E> dataMaps,
                                       @NotNull String name,
                                       Object @NotNull ... equalityObjects) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    // rootGraph is used only when no inner graph is given.
    Node node = innerGraph == null ? rootGraph.createNode() : innerGraph.createNode();
    setNodeName(dataMaps, node, name);
    // The equality key is stored under the same name just set, so getExistedNode with identical
    // name and objects finds this node.
    dataMaps.getNodeEqualityDataMap().put(node, createComparableNode(name, equalityObjects));
    return node;
  }

  @NotNull
  private static ComparableNode createComparableNode(@NotNull String name, Object @NotNull ... equalityObjects) {
    return new ComparableNode(name, equalityObjects);
  }

  @NotNull
  private static <N, E> ComparableEdge createComparableEdge(@NotNull GraphDataMaps<N, E> dataMaps,
                                                            @NotNull String name,
                                                            @NotNull Node node1,
                                                            @NotNull Node node2,
                                                            Object @NotNull ... additionalComparables) {
    return new ComparableEdge(name,
                              getComparableNode(dataMaps, node1),
                              getComparableNode(dataMaps, node2),
                              additionalComparables);
  }

  @NotNull
  private static <N, E> ComparableNode getComparableNode(@NotNull GraphDataMaps<N, E> dataMaps, @NotNull Node node) {
    // The endpoint key wraps the node's name and its stored equality key. A single ComparableNode
    // argument is wrapped into a one-element varargs array, even when it is null because the node
    // was never registered through createNode.
    return createComparableNode(getNodeName(dataMaps, node), getNodeComparableObject(dataMaps, node));
  }

  @RequiresReadLock
  @NotNull
  public static <N, E> String getNodeName(@NotNull GraphDataMaps<N, E> graphDataMaps, @NotNull Node node) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    @Nullable String name = graphDataMaps.getNodeNameDataMap().get(node);
    // Absent names read as an empty string, so callers never receive null.
    return name != null ? name : "";
  }

  @RequiresEdt
  public static <N, E> void setNodeName(@NotNull GraphDataMaps<N, E> dataMaps, @NotNull Node node, @NotNull String name) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    dataMaps.getNodeNameDataMap().put(node, name);
  }

  @RequiresEdt
  public static <N, E> void setNodeObject(@NotNull GraphDataMaps<N, E> graphDataMaps,
                                          @NotNull Node node,
                                          @NotNull N nodeObject) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    // forcePut keeps the node-to-object pairing usable from both sides; getNode reads it back
    // through inverse().
    graphDataMaps.getNodeObjectDataBiMap().forcePut(node, nodeObject);
  }

  @RequiresEdt
  @NotNull
  public static <N, E> Node getOrCreateGroupNode(@NotNull Graph2D graph,
                                                 @NotNull HierarchyManager hierarchyManager,
                                                 @NotNull NodeGroupDescriptor groupDescriptor,
                                                 @NotNull GraphDataMaps<N, E> dataMaps) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    // An existing group node anywhere in the hierarchy is reused, so calling this twice with the
    // same descriptor yields one node.
    Node node = findGroupNode(graph, groupDescriptor, hierarchyManager, dataMaps);
    if (node != null) return node;

    NodeGroupDescriptor parent = groupDescriptor.getParent();
    if (parent != null) {
      Node parentGroupNode = findGroupNode(graph, parent, hierarchyManager, dataMaps);
      if (parentGroupNode == null) {
        // Missing ancestors are created top-down by recursion. For descriptor C with parent B with
        // parent A, none existing: C recurses to B, B recurses to A, A is created at the root,
        // then B under A, then C under B.
        parentGroupNode = getOrCreateGroupNode(graph, hierarchyManager, groupDescriptor.getParent(), dataMaps);
      }
      return createGroupNode(hierarchyManager, graph, groupDescriptor, parentGroupNode, dataMaps);
    }
    else {
      return createGroupNode(hierarchyManager, graph, groupDescriptor, dataMaps);
    }
  }

  @RequiresReadLock
  @Nullable
  public static <N, E> NodesGroup getGroup(@NotNull GraphDataMaps<N, E> dataMaps, @NotNull Node groupNode) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    // Returns null for nodes never registered as groups through createGroupNode.
    return dataMaps.getGroupNodeDataMap().get(groupNode);
  }

  @RequiresReadLock
  @Nullable
  public static <N, E> Node getGroupNode(@NotNull GraphDataMaps<N, E> dataMaps, @NotNull NodeGroupDescriptor groupDescriptor) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    Map<Node, NodesGroup> groupDataMap = dataMaps.getGroupNodeDataMap();
    // Matches by identity (==), unlike findGroupNode, which uses equals. An equal but distinct
    // descriptor instance is not found here.
    return ContainerUtil.find(groupDataMap.keySet(), node -> groupDataMap.get(node) == groupDescriptor);
  }

  @NotNull
  private static <N, E> Node createGroupNode(@NotNull HierarchyManager hierarchyManager,
                                             @NotNull Graph2D graph,
                                             @NotNull NodeGroupDescriptor group,
                                             @NotNull GraphDataMaps<N, E> dataMaps) {
    return createGroupNode(hierarchyManager, graph, group, null, dataMaps);
  }

  @NotNull
  private static <N, E> Node createGroupNode(@NotNull HierarchyManager hierarchyManager,
                                             @NotNull Graph2D graph,
                                             @NotNull NodeGroupDescriptor group,
                                             @Nullable Node parentNode,
                                             @NotNull GraphDataMaps<N, E> dataMaps) {
    // With a parent the group node is nested under it; otherwise it is created at the top level of
    // the graph.
    Node groupNode = parentNode != null ? hierarchyManager.createGroupNode(parentNode) : hierarchyManager.createGroupNode(graph);
    // The group's name becomes the visible label of the new node.
    graph.setLabelText(groupNode, group.getGroupName());
    // The cast requires the descriptor to be a NodesGroup at runtime, or a ClassCastException is
    // thrown.
    dataMaps.getGroupNodeDataMap().put(groupNode, (NodesGroup)group);
    return groupNode;
  }

  @Nullable
  private static <N, E> Node findGroupNode(@NotNull Graph2D graph,
                                           @NotNull NodeGroupDescriptor groupDescriptor,
                                           @NotNull HierarchyManager hierarchyManager,
                                           @NotNull GraphDataMaps<N, E> dataMaps) {
    // Only top-level nodes are iterated here; nested groups are reached through the hierarchy's
    // children of each folder or group node, searched depth-first.
    for (Node n : graph.getNodeArray()) {
      if (hierarchyManager.isFolderNode(n) || hierarchyManager.isGroupNode(n)) {
        // Calls the Node-argument overload, which reads the descriptor stored for n; a node with
        // no stored descriptor gives null and does not match.
        if (groupDescriptor.equals(getGroupNode(dataMaps, n))) {
          return n;
        }
        else {
          Node groupNode = findChildrenGroupNode(groupDescriptor, hierarchyManager, hierarchyManager.getChildren(n), dataMaps);
          if (groupNode != null) return groupNode;
        }
      }
    }
    return null;
  }

  @Nullable
  private static <N, E> Node findChildrenGroupNode(@NotNull NodeGroupDescriptor groupDescriptor,
                                                   @NotNull HierarchyManager hierarchyManager,
                                                   @NotNull NodeCursor children,
                                                   @NotNull GraphDataMaps<N, E> dataMaps) {
    // Depth-first over the cursor. Each child is checked and then its own children are searched
    // before the cursor advances, and the first match ends the walk.
    while (children.ok()) {
      Node child = children.node();
      if (groupDescriptor.equals(getGroupNode(dataMaps, child))) return child;
      else {
        Node groupNode = findChildrenGroupNode(groupDescriptor, hierarchyManager, hierarchyManager.getChildren(child), dataMaps);
        if (groupNode != null) return groupNode;
      }
      // Advancing only after the recursive search keeps the order depth-first; without next() the
      // loop would not end.
      children.next();
    }
    return null;
  }

  @RequiresReadLock
  @Nullable
  public static <N, E> NodeGroupDescriptor getGroupNode(@NotNull GraphDataMaps<N, E> dataMaps, @NotNull Node node) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    return dataMaps.getGroupNodeDataMap().get(node);
  }

  @RequiresReadLock
  public static <N, E> boolean isGroupNode(@NotNull GraphDataMaps<N, E> dataMaps, @NotNull Node node) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    // True only when a descriptor was recorded for the node in the data maps. The hierarchy
    // manager's own group or folder status is not consulted.
    return dataMaps.getGroupNodeDataMap().get(node) != null;
  }

  @RequiresEdt
  public static <N, E> void setEdgeObject(@NotNull GraphDataMaps<N, E> dataMaps,
                                          @NotNull Edge edge,
                                          @NotNull E edgeObject) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    // As with node objects, forcePut keeps the edge-to-object pairing readable both ways; getEdge
    // resolves it through inverse().
    dataMaps.getEdgeObjectDataBiMap().forcePut(edge, edgeObject);
  }

  @RequiresReadLock
  @Nullable
  public static <N, E> String getEdgeName(@NotNull GraphDataMaps<N, E> dataMaps, @NotNull E e) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    // Resolves the graph edge for the domain object, then returns its raw stored name. Unlike the
    // Edge overload, a missing name comes back as null rather than an empty string.
    return dataMaps.getEdgeNameDataMap().get(getEdge(dataMaps, e));
  }

  @RequiresReadLock
  @NotNull
  public static <N, E> String getEdgeName(@NotNull GraphDataMaps<N, E> dataMaps, @NotNull Edge edge) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    @Nullable String name = dataMaps.getEdgeNameDataMap().get(edge);
    // An absent name reads as an empty string.
    return name != null ? name : "";
  }

  @RequiresEdt
  public static <N, E> void setEdgeName(@NotNull GraphDataMaps<N, E> dataMaps, @NotNull Edge edge, @NotNull String name) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    dataMaps.getEdgeNameDataMap().put(edge, name);
  }

  @RequiresEdt
  @NotNull
  public static <N, E> Edge createEdge(
    @NotNull Graph2D graph,
    @NotNull GraphDataMaps<N, E> dataMaps,
    @NotNull Node node1,
    @NotNull Node node2,
    @NotNull String name,
    Object @NotNull [] equalityObjects) {
    ApplicationManager.getApplication().assertIsDispatchThread();

    // The edge is created through the graph's hierarchy manager rather than directly on the graph.
    Edge edge = HierarchyManager.Statics.getInstance(graph).createEdge(node1, node2);
    setEdgeName(dataMaps, edge, name);
    // The equality key captures each endpoint's name and node key as they are now. The endpoints
    // should already carry those entries, from createNode, for getExistedEdge to match later.
    dataMaps.getEdgeEqualityDataMap().put(edge, createComparableEdge(dataMaps, name, node1, node2, equalityObjects));
    return edge;
  }

  @RequiresReadLock
  @Nullable
  public static <N, E> N getNodeObject(@NotNull GraphDataMaps<N, E> dataMaps, @NotNull Node node) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    return dataMaps.getNodeObjectDataBiMap().get(node);
  }

  @RequiresReadLock
  @Nullable
  public static <N, E> E getEdgeObject(@NotNull GraphDataMaps<N, E> dataMaps, @NotNull Edge edge) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    return dataMaps.getEdgeObjectDataBiMap().get(edge);
  }

  @RequiresReadLock
  @Nullable
  public static <N, E> Node getNode(@NotNull GraphDataMaps<N, E> dataMaps, @NotNull N node) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    // Reverse lookup from domain object to graph node; returns null if the object was never bound
    // with setNodeObject.
    return dataMaps.getNodeObjectDataBiMap().inverse().get(node);
  }

  @RequiresReadLock
  @Nullable
  public static <N, E> Edge getEdge(@NotNull GraphDataMaps<N, E> dataMaps, @NotNull E edge) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    // Reverse lookup from domain object to graph edge; returns null if the object was never bound
    // with setEdgeObject.
    return dataMaps.getEdgeObjectDataBiMap().inverse().get(edge);
  }

  @RequiresEdt
  public static <N, E> void setNodeWasDragged(@NotNull GraphDataMaps<N, E> dataMaps, @NotNull Node node) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    // Records the node in the shared dragged-nodes collection; nothing here removes it.
    dataMaps.getDraggedNodesList().add(node);
  }

  @Nullable
  private static <N, E> ComparableNode getNodeComparableObject(@NotNull GraphDataMaps<N, E> dataMaps, @NotNull Node node) {
    // May return null for a node created outside createNode; getComparableNode passes that null on
    // into the endpoint key.
    return dataMaps.getNodeEqualityDataMap().get(node);
  }

  private GraphImplUtil() {
  }

  @NotNull
  public static final Key<?> NODE_DRAGGED_INFO = Key.create("NODE_DRAGGED_INFO");

  @Deprecated
  @RequiresEdt
  @NotNull
  public static <N, E> Node getOrCreateGroupNode(@NotNull Graph2D graph,
                                                 @NotNull HierarchyManager hierarchyManager,
                                                 @NotNull NodesGroup groupDescriptor,
                                                 @NotNull GraphDataMaps<N, E> dataMaps) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    // The cast requires the NodesGroup to also be a NodeGroupDescriptor at runtime before the call
    // goes to the descriptor-based overload.
    return getOrCreateGroupNode(graph,
                                hierarchyManager,
                                (NodeGroupDescriptor)groupDescriptor,
                                dataMaps);
  }

  @NotNull
  public static List<NodeLabel> getNodeLabels(@Nullable NodeRealizer realizer) {
    // A missing realizer gives an empty list rather than null.
    if (realizer == null) {
      return Collections.emptyList();
    }
    int count = realizer.labelCount();
    ArrayList<NodeLabel> labels = new ArrayList<>();
    // Labels are copied by index from 0 to labelCount minus 1, so the list keeps the realizer's
    // order. The returned list is a new, modifiable copy.
    for (int i = 0; i < count; i++) {
      labels.add(realizer.getLabel(i));
    }
    return labels;
  }

  @NotNull
  public static List<EdgeLabel> getEdgeLabels(@Nullable EdgeRealizer realizer) {
    // Same contract as getNodeLabels: a null realizer gives an empty list.
    if (realizer == null) {
      return Collections.emptyList();
    }
    int count = realizer.labelCount();
    ArrayList<EdgeLabel> labels = new ArrayList<>();
    // Labels are read by index in realizer order into a new list, so changing the returned list
    // does not alter the realizer.
    for (int i = 0; i < count; i++) {
      labels.add(realizer.getLabel(i));
    }
    return labels;
  }
}
