package com.intellij.database.datagrid;

/** Turns a grid's view positions into its model's indexes and back. */
public interface RawIndexConverter {
  /** A model column's index to its position in the view (the same, where the view does not reorder columns). */
  default java.util.function.IntUnaryOperator column2View() {
    return java.util.function.IntUnaryOperator.identity();
  }

  /** A model row's index to its position in the view (the same, where the view does not reorder rows). */
  default java.util.function.IntUnaryOperator row2View() {
    return java.util.function.IntUnaryOperator.identity();
  }

  /** A view row's position to the model's row index. */
  default java.util.function.IntUnaryOperator row2Model() {
    return java.util.function.IntUnaryOperator.identity();
  }

  /** A view column's position to the model's column index. */
  default java.util.function.IntUnaryOperator column2Model() {
    return java.util.function.IntUnaryOperator.identity();
  }
}
