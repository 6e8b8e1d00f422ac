package com.intellij.dsm.model;

import com.intellij.openapi.util.Key;

import org.gga.graph.maps.DataGraph;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dependency matrix: the dependency graph of the analyzed nodes and the tree that groups them.
 */
public interface DsmModel<N> {
  @NotNull
  DataGraph<N, Integer> getGraph();

  @NotNull
  DsmTreeStructure<N> getTreeStructure();

  @NotNull
  Class<N> getNodeClass();

  /**
   * The number of analyzed nodes.
   */
  int getSize();

  @Nullable
  <T> T getUserData(@NotNull Key<T> key);

  <T> void putUserData(@NotNull Key<T> key, @Nullable T value);
}
