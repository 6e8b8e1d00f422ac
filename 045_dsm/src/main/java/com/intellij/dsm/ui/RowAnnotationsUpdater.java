/*
 * Records in the table's annotation map how each visible row relates to the row selection, using
 * the table's dependency graph. It does nothing until both the layout cache and the graph exist.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;

import java.util.HashSet;
import java.util.Set;

/**
 * Marks the rows that the selected rows use, that use them, or both.
 */
class RowAnnotationsUpdater<N> {
  private final DsmTableImpl<N> myTable;

  RowAnnotationsUpdater(DsmTableImpl<N> table) {
    myTable = table;
  }

  void updateRowAnnotations() {
    if (myTable.myCache == null || myTable.myGraph == null) return;
    Set<TreeNode<N>> selected = new HashSet<>();
    for (DsmSelection<N> selection : myTable.getSelectionModel().getSelection()) {
      // Only row selections contribute nodes; cell selections are ignored.
      if (selection.type == DsmSelection.Type.ROW) selected.addAll(selection.node1);
    }
    for (TreeNode<N> row : myTable.myCache.myRows) {
      // Selected rows themselves get no annotation.
      if (selected.contains(row)) continue;
      boolean uses = false;
      boolean usedBy = false;
      for (TreeNode<N> s : selected) {
        // uses means some selected node has an edge to this row, and usedBy means the reverse; one
        // selected node in either direction is enough.
        uses |= isDependency(s, row);
        usedBy |= isDependency(row, s);
      }
      if (uses && usedBy) {
        myTable.myRowAnnotations.put(row, RowAnnotation.CYCLE_DEP);
      }
      else if (uses) {
        myTable.myRowAnnotations.put(row, RowAnnotation.FWD_DEP);
      }
      else if (usedBy) {
        myTable.myRowAnnotations.put(row, RowAnnotation.BCK_DEP);
      }
    }
  }

  private boolean isDependency(TreeNode<N> from, TreeNode<N> to) {
    Integer weight = myTable.myGraph.edge(from, to);
    // A missing edge and a zero weight both count as no dependency.
    return weight != null && weight != 0;
  }
}
