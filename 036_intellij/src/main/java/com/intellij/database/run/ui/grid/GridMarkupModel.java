/*
 * Keeps highlightings of grid cells, row headers and column headers in one list and finds which
 * attributes key wins at a given spot. Each highlight method copies its index sets into a Marks
 * record tagged with its place (0 cells, 1 row headers, 2 column headers) and a layer, and appends
 * it; lookups scan the whole list.
 */
package com.intellij.database.run.ui.grid;

import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.datagrid.ModelIndexSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The highlightings painted over a grid's cells and headers. */
public interface GridMarkupModel<Row, Column> {
  /** One highlighting added to the model, to be removed with it. */
  interface Highlighting {
  }

  default @NotNull Highlighting highlightCells(@NotNull ModelIndexSet<Row> rows, @NotNull ModelIndexSet<Column> columns,
                                               @NotNull CellAttributesKey key, int layer) {
    // A cell matches only when both its row and its column are in the record's arrays.
    return add(new Marks(rows.asArray(), columns.asArray(), key, layer, 0));
  }

  default @NotNull Highlighting highlightRowHeaders(@NotNull ModelIndexSet<Row> rows, @NotNull CellAttributesKey key, int layer) {
    // The empty column array is never consulted, since the lookup skips the column test for place
    // 1.
    return add(new Marks(rows.asArray(), new int[0], key, layer, 1));
  }

  default @NotNull Highlighting highlightColumnHeaders(@NotNull ModelIndexSet<Column> columns, @NotNull CellAttributesKey key, int layer) {
    return add(new Marks(new int[0], columns.asArray(), key, layer, 2));
  }

  /**
   * Marks keeps Object's identity equals, so only the very instances returned by the highlight
   * methods are removed.
   */
  default void removeAllHighlightings(@NotNull Collection<? extends Highlighting> highlightings) {
    getHighlightings().removeAll(highlightings);
  }

  /** The key of the top highlighting of a cell (0), a row header (1) or a column header (2); none: null. */
  default @Nullable CellAttributesKey getAttributesKey(@Nullable ModelIndex<Row> row, @Nullable ModelIndex<Column> column, int where) {
    Marks top = null;
    for (Highlighting h : getHighlightings()) {
      Marks m = (Marks)h;
      // Using >= lets the later of two matches on the same layer win: layers 1 then 1 give the
      // second, layers 2 then 1 keep the first.
      if (m.where == where && (where == 2 || m.has(m.rows, row)) && (where == 1 || m.has(m.columns, column)) &&
          (top == null || m.layer >= top.layer)) {
        top = m;
      }
    }
    return top == null ? null : top.key;
  }

  private Highlighting add(Marks marks) {
    getHighlightings().add(marks);
    return marks;
  }

  /** The highlightings kept, in the order added. */
  @NotNull List<Highlighting> getHighlightings();

  /** The model of a grid: its highlightings in a list. */
  class Simple<Row, Column> implements GridMarkupModel<Row, Column> {
    private final List<Highlighting> myHighlightings = new ArrayList<>();

    @Override
    public @NotNull List<Highlighting> getHighlightings() {
      return myHighlightings;
    }
  }

  final class Marks implements Highlighting {
    final int[] rows;
    final int[] columns;
    final CellAttributesKey key;
    final int layer;
    final int where;

    Marks(int[] rows, int[] columns, CellAttributesKey key, int layer, int where) {
      this.rows = rows;
      this.columns = columns;
      this.key = key;
      this.layer = layer;
      this.where = where;
    }

    boolean has(int[] values, ModelIndex<?> index) {
      // A null index matches nothing, so a lookup without a row finds no cell or row-header
      // highlighting.
      if (index == null) return false;
      for (int v : values) if (v == index.asInteger()) return true;
      return false;
    }
  }
}
