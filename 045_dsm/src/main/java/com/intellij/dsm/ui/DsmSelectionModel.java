/*
 * Tracks the selected ranges of a matrix and tells listeners when they change. Selections can be
 * added, widened, cleared and visited.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public interface DsmSelectionModel<N> {
  boolean isSelected(TreeNode<N> node);

  /**
   * The visitor has one method for each selection type, cell and row.
   */
  void acceptSelection(SelectionVisitor<N> visitor);

  Collection<DsmSelection<N>> getSelection();

  void addSelection(DsmSelection<N> selection);

  /**
   * Widens the last added selection to cover the given one too.
   */
  void expandSelection(@NotNull DsmSelection<N> selection);

  DsmSelection<N> createCellSelection(TreeNode<N> row, TreeNode<N> col);

  void addSelectionModelListener(DsmSelectionModelListener listener);

  void clear();

  interface SelectionVisitor<N> {
    void visitCellSelection(DsmSelection<N> selection);

    void visitRowSelection(DsmSelection<N> selection);
  }

  interface DsmSelectionModelListener {
    void selectionChanged();
  }
}
