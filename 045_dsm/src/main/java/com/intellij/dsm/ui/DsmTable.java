package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmModel;
import com.intellij.dsm.model.DsmTreeStructure.TreeNode;
import com.intellij.dsm.settings.DsmViewSettings;

import javax.swing.JComponent;

import org.gga.graph.maps.DataGraph;
import org.jetbrains.annotations.Nullable;

/**
 * The matrix view: row i and column i stand for the i-th visible tree node.
 */
public interface DsmTable<N> {
  DsmModel<N> getModel();

  DsmViewSettings getSettings();

  /**
   * The dependencies between the visible nodes.
   */
  DataGraph<TreeNode<N>, Integer> getGraph();

  DsmSelectionModel<N> getSelectionModel();

  int getRowIndex(TreeNode<N> row);

  @Nullable
  TreeNode<N> getRowByIndex(int index);

  void scrollRowToVisible(TreeNode<N> row);

  void scrollCellToVisible(TreeNode<N> row, TreeNode<N> col);

  JComponent getComponent();

  /**
   * The number of cycles in the whole tree; negative while it is not counted.
   */
  int getCycleCount();

  boolean isDisplayCycles();

  void setDisplayCycles(boolean displayCycles);

  boolean isUseGradient();

  void setUseGradient(boolean useGradient);
}
