/*
 * Describes the tree of nodes that a DSM shows over a DataGraph, together with a listener that is
 * notified before and after the structure changes. createNewStructure builds a matching structure
 * for another graph, as the subgraph view does.
 */
package com.intellij.dsm.model;

import com.intellij.openapi.util.Couple;

import javax.swing.Icon;

import org.gga.graph.maps.DataGraph;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DsmTreeStructure<N> {
  DsmTreeStructure.TreeNode<N> getRootNode();

  DataGraph<N, Integer> getGraph();

  @NotNull
  DsmTreeStructure<N> createNewStructure(DataGraph<N, Integer> graph);

  void addTreeStructureListener(TreeStructureListener listener);

  /**
   * Leaves carry data and an index that fillLeafMap uses as an array position; countCycles counts
   * a node once when getCycle is non-null.
   */
  interface TreeNode<N> {
    boolean isLeaf();

    N getLeafData();

    int getLeafIndex();

    TreeNode<N>[] getChildren();

    TreeNode<N>[] getRawChildren();

    String getShortName();

    String getFullName();

    TreeNode<N> getParent();

    Couple<Integer> getCycle();

    boolean isAutoExpand();

    @Nullable
    Icon getIcon();
  }

  interface TreeStructureListener {
    void beforeTreeStructureChanged();

    void afterTreeStructureChanged();
  }
}
