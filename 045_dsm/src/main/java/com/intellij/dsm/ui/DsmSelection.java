/*
 * An immutable value for one selected range, whose type is fixed by the factory used. Row
 * selections have an empty column set and column bounds of -1. Equality and hashing use every
 * field, so separately built selections with the same ranges and node sets are equal.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A selected range of the matrix. A ROW selection covers the rows start1..end1 (node1); a CELL
 * selection covers rows start1..end1 (node1) by columns start2..end2 (node2).
 */
public final class DsmSelection<N> {
  public enum Type {
    CELL, ROW
  }

  public final Type type;
  public final Set<TreeNode<N>> node1;
  public final Set<TreeNode<N>> node2;
  /**
   * Bounds are inclusive: a single cell at row 3, column 5 gives start1 = end1 = 3 and start2 =
   * end2 = 5.
   */
  public final int start1;
  public final int end1;
  public final int start2;
  public final int end2;

  private DsmSelection(Type type, Set<TreeNode<N>> node1, Set<TreeNode<N>> node2, int start1, int end1, int start2, int end2) {
    this.type = type;
    this.node1 = node1;
    this.node2 = node2;
    this.start1 = start1;
    this.end1 = end1;
    this.start2 = start2;
    this.end2 = end2;
  }

  @NotNull
  public static <N> DsmSelection<N> createRowSelection(@NotNull Set<TreeNode<N>> rows, int start, int end) {
    // A -1 column bound marks that no columns are involved.
    return new DsmSelection<>(Type.ROW, rows, Collections.emptySet(), start, end, -1, -1);
  }

  @NotNull
  public static <N> DsmSelection<N> createCellSelection(@NotNull Set<TreeNode<N>> rows, @NotNull Set<TreeNode<N>> cols,
                                                        int start1, int end1, int start2, int end2) {
    return new DsmSelection<>(Type.CELL, rows, cols, start1, end1, start2, end2);
  }

  @NotNull
  public static <N> DsmSelection<N> createCellSelection(@NotNull TreeNode<N> row, @NotNull TreeNode<N> col, int rowIndex, int colIndex) {
    return createCellSelection(Collections.singleton(row), Collections.singleton(col), rowIndex, rowIndex, colIndex, colIndex);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof DsmSelection)) return false;
    DsmSelection<?> that = (DsmSelection<?>)o;
    // The integer fields are compared first, and the sets are compared only when all of those
    // match.
    return type == that.type && start1 == that.start1 && end1 == that.end1 && start2 == that.start2 && end2 == that.end2 &&
           node1.equals(that.node1) && node2.equals(that.node2);
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, node1, node2, start1, end1, start2, end2);
  }
}
