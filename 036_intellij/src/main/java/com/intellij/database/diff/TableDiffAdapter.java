/*
 * Turns two grids' visible rows and columns into plain value tables and diffs them with
 * TableDiffBuilder. For each side, table() walks the visible columns and rows in view order. It
 * writes the position of each inactive one into the result's skipped lists and copies the
 * remaining cells from the database data model. res.apply then combines the builder's output with
 * the skipped positions collected here.
 */
package com.intellij.database.diff;

import com.intellij.database.datagrid.DataConsumer.Column;
import com.intellij.database.datagrid.DataConsumer.Row;
import com.intellij.database.datagrid.GridModel;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.openapi.progress.ProgressIndicator;
import gnu.trove.TIntArrayList;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/** The diff of two grids' shown rows and columns, the inactive ones left out, in the grids' view positions. */
final class TableDiffAdapter {
  private TableDiffAdapter() {
  }

  static @NotNull TableDiffBuilder.TableDiffResult process(@NotNull TableDiffEditor.DiffTablePanel g1, @NotNull Iterable<ModelIndex<Row>> inactiveRows1,
                                                           @NotNull Iterable<ModelIndex<Column>> inactiveCols1,
                                                           @NotNull TableDiffEditor.DiffTablePanel g2, @NotNull Iterable<ModelIndex<Row>> inactiveRows2,
                                                           @NotNull Iterable<ModelIndex<Column>> inactiveCols2,
                                                           @NotNull TableDiffSettingsHolder.Settings settings, @NotNull ProgressIndicator indicator) {
    TableDiffBuilder.TableDiffResult res = new TableDiffBuilder.TableDiffResult();
    List<List<Object>> t1 = table(g1, inactiveRows1, inactiveCols1, res.skippedRows1, res.skippedCols1);
    List<List<Object>> t2 = table(g2, inactiveRows2, inactiveCols2, res.skippedRows2, res.skippedCols2);
    return res.apply(TableDiffBuilder.process(new TableDiffBuilder.Data(t1, t2, settings, indicator)));
  }

  private static List<List<Object>> table(TableDiffEditor.DiffTablePanel grid, Iterable<ModelIndex<Row>> inactiveRows,
                                          Iterable<ModelIndex<Column>> inactiveCols, TIntArrayList skippedRows, TIntArrayList skippedCols) {
    GridModel<Row, Column> model = grid.getDataModel(DataAccessType.DATABASE_DATA);
    List<ModelIndex<Row>> rows = grid.getVisibleRows().asList();
    List<ModelIndex<Column>> cols = grid.getVisibleColumns().asList();
    List<ModelIndex<Column>> shownCols = new ArrayList<>();
    // Skipped columns are recorded by their index among the visible columns, not by model index.
    // For example, visible columns with model indexes 4, 7, 2, where 7 is inactive, give
    // skippedCols [1] and shownCols [4, 2].
    for (int i = 0; i < cols.size(); i++) {
      if (contains(inactiveCols, cols.get(i))) skippedCols.add(i);
      else shownCols.add(cols.get(i));
    }
    List<List<Object>> table = new ArrayList<>();
    for (int i = 0; i < rows.size(); i++) {
      // Rows follow the same rule: the row's position among visible rows goes to skippedRows and
      // it adds nothing to the table, so table row k need not be visible row k.
      if (contains(inactiveRows, rows.get(i))) {
        skippedRows.add(i);
        continue;
      }
      List<Object> values = new ArrayList<>();
      for (ModelIndex<Column> col : shownCols) values.add(model.getValueAt(rows.get(i), col));
      table.add(values);
    }
    return table;
  }

  /**
   * A linear scan comparing integer indexes, so each lookup costs the size of the inactive set; an
   * empty iterable means nothing is skipped.
   */
  private static <S> boolean contains(Iterable<ModelIndex<S>> indexes, ModelIndex<S> index) {
    for (ModelIndex<S> i : indexes) if (i.asInteger() == index.asInteger()) return true;
    return false;
  }
}
