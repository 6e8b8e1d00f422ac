package com.intellij.database.run.ui;

import com.intellij.openapi.Disposable;

/** How a grid draws its data (a table, or a transposed table). */
public interface ResultView extends Disposable {
  boolean isTransposed();

  void setTransposed(boolean transposed);

  /** The editor's default background changed: paint again with it. */
  void defaultBackgroundChanged();

  /** The search text or its matches changed: paint the matches again. */
  void searchSessionUpdated();

  /** Scrolls to and selects the first cell of the given row. */
  void showFirstCell(int rowNumber);
}
