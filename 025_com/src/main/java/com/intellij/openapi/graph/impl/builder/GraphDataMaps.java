/*
 * Keeps the side tables a graph builder needs for each node and edge: two-way maps between graph
 * nodes or edges and the user objects they show, plus equality, name and group tables and a set of
 * dragged nodes. Callers get the live collections through the getters and change them directly.
 * removeNode and removeEdge drop one element from the object, equality and name tables of its
 * kind, and removeNode also drops it from the group table. clearAll and dispose empty every table,
 * including the dragged set.
 */
package com.intellij.openapi.graph.impl.builder;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.builder.NodesGroup;
import com.intellij.util.concurrency.annotations.RequiresEdt;
import com.intellij.util.concurrency.annotations.RequiresReadLock;
import com.intellij.util.containers.BidirectionalMap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class GraphDataMaps<N, E> {

  /**
   * HashBiMap also keeps values unique, so putting a user object that is already bound to another
   * Node throws IllegalArgumentException rather than silently sharing it.
   */
  private final @NotNull BiMap<Node, N> myNodeObjectDataMap = HashBiMap.create();
  private final @NotNull BiMap<Edge, E> myEdgeObjectDataMap = HashBiMap.create();

  private final @NotNull Map<Node, ComparableNode> myNodeEqualityDataMap = new HashMap<>();
  private final @NotNull Map<Edge, ComparableEdge> myEdgeEqualityDataMap = new HashMap<>();

  private final @NotNull Map<Node, String> myNodeNameDataMap = new HashMap<>();
  private final @NotNull Map<Edge, String> myEdgeNameDataMap = new HashMap<>();

  private final @NotNull Map<Node, NodesGroup> myNodeGroupDataMap = new HashMap<>();

  private final @NotNull Set<Node> myDraggedNodesList = new HashSet<>();

  @RequiresReadLock
  public @NotNull BiMap<Node,N> getNodeObjectDataBiMap() {
    // Returns the live map, not a copy, so caller edits go straight into this table.
    ApplicationManager.getApplication().assertReadAccessAllowed();
    return myNodeObjectDataMap;
  }

  @RequiresReadLock
  public @NotNull BiMap<Edge,E> getEdgeObjectDataBiMap() {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    return myEdgeObjectDataMap;
  }

  /**
   * Extra map bidirectional will be deleted
   */
  @Deprecated(forRemoval = true)
  public @NotNull BidirectionalMap<Node,N> getNodeObjectDataMap() {
    // Builds a fresh snapshot on each call, so changes to the returned map never reach the backing
    // bimap; unlike the bimap getter, it asserts no read access.
    final BidirectionalMap<Node, N> map = new BidirectionalMap<>();
    map.putAll(myNodeObjectDataMap);
    return map;
  }

  /**
   * Extra map bidirectional will be deleted
   */
  @Deprecated(forRemoval = true)
  public @NotNull BidirectionalMap<Edge,E> getEdgeObjectDataMap() {
    final BidirectionalMap<Edge, E> map = new BidirectionalMap<>();
    map.putAll(myEdgeObjectDataMap);
    return map;
  }

  public @NotNull Map<Node, ComparableNode> getNodeEqualityDataMap() {
    return myNodeEqualityDataMap;
  }

  public @NotNull Map<Edge, ComparableEdge> getEdgeEqualityDataMap() {
    return myEdgeEqualityDataMap;
  }

  public @NotNull Map<Node, String> getNodeNameDataMap() {
    return myNodeNameDataMap;
  }

  public @NotNull Map<Edge, String> getEdgeNameDataMap() {
    return myEdgeNameDataMap;
  }

  public @NotNull Map<Node, NodesGroup> getGroupNodeDataMap() {
    return myNodeGroupDataMap;
  }

  public @NotNull Set<Node> getDraggedNodesList() {
    return myDraggedNodesList;
  }

  @RequiresEdt
  public void removeNode(@NotNull Node node) {
    // Fails the assertion when called off the event dispatch thread, before any table is touched.
    ApplicationManager.getApplication().assertIsDispatchThread();
    myNodeObjectDataMap.remove(node);
    myNodeEqualityDataMap.remove(node);
    myNodeNameDataMap.remove(node);
    myNodeGroupDataMap.remove(node);
  }

  @RequiresEdt
  public void removeEdge(@NotNull Edge edge) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    myEdgeObjectDataMap.remove(edge);
    myEdgeEqualityDataMap.remove(edge);
    myEdgeNameDataMap.remove(edge);
  }

  /**
   * Runs no thread assertion, unlike the single-element removals.
   */
  public void clearAll() {
    myNodeObjectDataMap.clear();
    myEdgeObjectDataMap.clear();

    myNodeEqualityDataMap.clear();
    myEdgeEqualityDataMap.clear();

    myNodeNameDataMap.clear();
    myEdgeNameDataMap.clear();

    myNodeGroupDataMap.clear();

    myDraggedNodesList.clear();
  }

  public void dispose() {
    clearAll();
  }
}
