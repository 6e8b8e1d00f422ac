/*
 * Records for each graph node and edge whether the latest update created it or found it again
 * (viewed). The markers live in a NodeMap and an EdgeMap registered on the graph as data providers
 * under two keys, with CREATED_INFO and SURVIVED_INFO as the stored values. The constructor
 * registers fresh maps, and clearUpdateModel registers new empty ones the same way. Queries
 * require read access, and setters and registration require the event dispatch thread.
 */
package com.intellij.openapi.graph.impl.builder;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.EdgeMap;
import com.intellij.openapi.graph.base.Graph;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.base.NodeMap;
import com.intellij.openapi.util.Key;
import com.intellij.util.concurrency.annotations.RequiresEdt;
import com.intellij.util.concurrency.annotations.RequiresReadLock;

import org.jetbrains.annotations.NotNull;

@Deprecated
public final class GraphUpdateModel {
  public static final @NotNull Key<?> NODE_UPDATE_INFO_DATA_PROVIDER = Key.create("NODE_UPDATE_INFO_DATA_PROVIDER");
  public static final @NotNull Key<?> EDGE_UPDATE_INFO_DATA_PROVIDER = Key.create("EDGE_UPDATE_INFO_DATA_PROVIDER");
  public static final @NotNull Key<?> CREATED_INFO = Key.create("CREATED_INFO");
  public static final @NotNull Key<?> SURVIVED_INFO = Key.create("SURVIVED_INFO");

  private final @NotNull Graph myGraph;

  public GraphUpdateModel(@NotNull Graph graph) {
    myGraph = graph;
    // Because initDataProviders asserts the dispatch thread, the constructor must also run on it.
    initDataProviders();
  }

  @RequiresEdt
  private void initDataProviders() {
    ApplicationManager.getApplication().assertIsDispatchThread();
    // clearUpdateModel calls this again to register new, empty maps under the same keys.
    myGraph.addDataProvider(NODE_UPDATE_INFO_DATA_PROVIDER, myGraph.createNodeMap());
    myGraph.addDataProvider(EDGE_UPDATE_INFO_DATA_PROVIDER, myGraph.createEdgeMap());
  }

  public void clearUpdateModel() {
    initDataProviders();
  }

  @RequiresReadLock
  public boolean isNodeWasCreated(@NotNull Node node) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    // Only the CREATED_INFO marker counts; a node marked SURVIVED_INFO or never marked gives
    // false.
    return CREATED_INFO.equals(getNodeUpdatesDataMap().get(node));
  }

  @RequiresReadLock
  public boolean isEdgeWasCreated(@NotNull Edge edge) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    return CREATED_INFO.equals(getEdgeUpdatesDataMap().get(edge));
  }

  @RequiresReadLock
  public boolean isNodeWasUpdated(@NotNull Node node) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    // True for either marker, so a created node and a viewed node both count as updated; only an
    // unmarked node gives false.
    return getNodeUpdatesDataMap().get(node) != null;
  }

  @RequiresReadLock
  public boolean isEdgeWasUpdated(@NotNull Edge edge) {
    ApplicationManager.getApplication().assertReadAccessAllowed();
    return getEdgeUpdatesDataMap().get(edge) != null;
  }

  @RequiresEdt
  public void setNodeWasCreated(@NotNull Node node) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    getNodeUpdatesDataMap().set(node, CREATED_INFO);
  }

  @RequiresEdt
  public void setEdgeWasCreated(@NotNull Edge edge) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    getEdgeUpdatesDataMap().set(edge, CREATED_INFO);
  }

  @RequiresEdt
  public void setNodeWasViewed(@NotNull Node node) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    // Overwrites any earlier marker, so a node set as created and then viewed reports false from
    // isNodeWasCreated.
    getNodeUpdatesDataMap().set(node, SURVIVED_INFO);
  }

  @RequiresEdt
  public void setEdgeWasViewed(@NotNull Edge edge) {
    ApplicationManager.getApplication().assertIsDispatchThread();
    getEdgeUpdatesDataMap().set(edge, SURVIVED_INFO);
  }

  public @NotNull NodeMap getNodeUpdatesDataMap() {
    // Read from the graph on each call, so it always sees the map from the latest registration.
    return (NodeMap)myGraph.getDataProvider(NODE_UPDATE_INFO_DATA_PROVIDER);
  }

  public @NotNull EdgeMap getEdgeUpdatesDataMap() {
    return (EdgeMap)myGraph.getDataProvider(EDGE_UPDATE_INFO_DATA_PROVIDER);
  }

  public void dispose() {
  }
}
