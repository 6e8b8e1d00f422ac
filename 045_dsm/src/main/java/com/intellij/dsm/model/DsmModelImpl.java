/*
 * Holds the graph, tree structure and node class given at construction, plus a mutable map of
 * extra data looked up by typed keys.
 */
package com.intellij.dsm.model;

import com.intellij.openapi.util.Key;

import java.util.HashMap;
import java.util.Map;

import org.gga.graph.maps.DataGraph;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DsmModelImpl<N> implements DsmModel<N> {
  private final DataGraph<N, Integer> myGraph;
  private final DsmTreeStructure<N> myTreeStructure;
  private final Class<N> myNodeClass;
  /**
   * A plain HashMap. Putting null stores a null mapping, so getUserData then returns null just as
   * for a key never put.
   */
  private final Map<Key<?>, Object> myUserData = new HashMap<>();

  public DsmModelImpl(@NotNull DataGraph<N, Integer> graph, @NotNull DsmTreeStructure<N> treeStructure, @NotNull Class<N> nodeClass) {
    myGraph = graph;
    myTreeStructure = treeStructure;
    myNodeClass = nodeClass;
  }

  @NotNull
  @Override
  public DataGraph<N, Integer> getGraph() {
    return myGraph;
  }

  @NotNull
  @Override
  public DsmTreeStructure<N> getTreeStructure() {
    return myTreeStructure;
  }

  @NotNull
  @Override
  public Class<N> getNodeClass() {
    return myNodeClass;
  }

  @Override
  public int getSize() {
    return myGraph.V();
  }

  @Nullable
  @Override
  @SuppressWarnings("unchecked")
  public <T> T getUserData(@NotNull Key<T> key) {
    // The unchecked cast holds because values enter only through putUserData, whose signature ties
    // each value's type to its key's type.
    return (T)myUserData.get(key);
  }

  @Override
  public <T> void putUserData(@NotNull Key<T> key, @Nullable T value) {
    myUserData.put(key, value);
  }
}
