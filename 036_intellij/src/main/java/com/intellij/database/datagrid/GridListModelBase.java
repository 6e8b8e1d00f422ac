/*
 * Keeps rows and columns in two array lists; subclasses decide how a row holds a column's value
 * through getValue and setValue. Reads by index check ModelIndex.isValid against the current
 * counts and give null out of range. setColumns, setRows, addRows and removeRows change the lists
 * first and then fire the dispatcher's events, so listeners already see the new counts. setValueAt
 * fires nothing, so callers follow it with notifyCellsUpdated. The updating-now flag is only
 * stored and returned.
 */
package com.intellij.database.datagrid;

import com.intellij.database.datagrid.mutating.CellMutation;
import com.intellij.database.run.ReservedCellValue;

import com.intellij.util.EventDispatcher;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventListener;
import java.util.List;
import java.util.Objects;

/** A grid's model over lists of rows and columns, which its loader fills; its listeners hear of each change. */
public abstract class GridListModelBase<Row, Column> implements GridModel<Row, Column> {
  private final List<Row> myRows = new ArrayList<>();
  private final List<Column> myColumns = new ArrayList<>();
  /**
   * The multicaster forwards each event call to every listener added through addListener.
   */
  private final EventDispatcher<Listener> myDispatcher = EventDispatcher.create(Listener.class);
  private boolean myUpdatingNow;

  /** Hears the model's changes; {@code requestor} is who asked for a cell's change. */
  public interface Listener extends EventListener {
    default void columnsAdded(@NotNull ModelIndexSet<?> columns) {}

    default void columnsRemoved(@NotNull ModelIndexSet<?> columns) {}

    default void rowsAdded(@NotNull ModelIndexSet<?> rows) {}

    default void rowsRemoved(@NotNull ModelIndexSet<?> rows) {}

    default void cellsUpdated(@NotNull ModelIndexSet<?> rows, @NotNull ModelIndexSet<?> columns, @Nullable Object requestor) {}
  }

  protected abstract @Nullable Object getValue(@NotNull Row row, @NotNull Column column);

  protected abstract void setValue(@NotNull Row row, @NotNull Column column, @Nullable Object value);

  public void addListener(@NotNull Listener listener) {
    myDispatcher.addListener(listener);
  }

  @Override
  public int getRowCount() {
    return myRows.size();
  }

  @Override
  public int getColumnCount() {
    return myColumns.size();
  }

  @Override
  public @Nullable Row getRow(@NotNull ModelIndex<Row> row) {
    // isValid compares against getRowCount, so a negative or too large index gives null rather
    // than an exception.
    return row.isValid(this) ? myRows.get(row.asInteger()) : null;
  }

  @Override
  public @NotNull List<Row> getRows() {
    // A copy, so later changes to the model do not show in the list the caller holds.
    return new ArrayList<>(myRows);
  }

  @Override
  public @Nullable Column getColumn(@NotNull ModelIndex<Column> column) {
    return column.isValid(this) ? myColumns.get(column.asInteger()) : null;
  }

  @Override
  public @NotNull List<Column> getColumns() {
    return new ArrayList<>(myColumns);
  }

  /**
   * Consecutive numbers starting at from: range(3, 2) is {3, 4}. A negative count gives an empty
   * array rather than a NegativeArraySizeException.
   */
  private static int[] range(int from, int count) {
    int[] result = new int[Math.max(count, 0)];
    Arrays.setAll(result, i -> from + i);
    return result;
  }

  @Override
  public @NotNull ModelIndexSet<Row> getRowIndices() {
    return ModelIndexSet.forRows(this, range(0, myRows.size()));
  }

  @Override
  public @NotNull ModelIndexSet<Column> getColumnIndices() {
    return ModelIndexSet.forColumns(this, range(0, myColumns.size()));
  }

  @Override
  public @Nullable Object getValueAt(@NotNull ModelIndex<Row> row, @NotNull ModelIndex<Column> column) {
    Row r = getRow(row);
    Column c = getColumn(column);
    // An index outside the model reads as null, the same as a stored null.
    return r == null || c == null ? null : getValue(r, c);
  }

  /** Whether each cell of the rows and columns already holds the value (the reserved null standing for null). */
  public boolean allValuesEqualTo(@NotNull ModelIndexSet<Row> rows, @NotNull ModelIndexSet<Column> columns, @Nullable Object value) {
    for (ModelIndex<Row> row : rows.asList()) {
      for (ModelIndex<Column> column : columns.asList()) {
        // With an empty row or column set the loops never run and the answer is true.
        if (!sameValue(getValueAt(row, column), value)) return false;
      }
    }
    return true;
  }

  /** Whether each mutation's cell already holds the mutation's value. */
  public boolean allValuesEqualTo(@NotNull List<? extends CellMutation> mutations) {
    for (CellMutation mutation : mutations) {
      // Unchecked casts to the model's own types. An index outside the model reads as null, so a
      // null mutation there counts as already equal.
      @SuppressWarnings("unchecked") ModelIndex<Row> row = (ModelIndex<Row>)(ModelIndex<?>)mutation.getRow();
      @SuppressWarnings("unchecked") ModelIndex<Column> column = (ModelIndex<Column>)(ModelIndex<?>)mutation.getColumn();
      if (!sameValue(getValueAt(row, column), mutation.getValue())) return false;
    }
    return true;
  }

  private static boolean sameValue(@Nullable Object v1, @Nullable Object v2) {
    // Each side is mapped from the reserved null to null before comparing: a cell holding
    // ReservedCellValue.NULL matches a plain null value, and the other way round.
    return Objects.equals(v1 == ReservedCellValue.NULL ? null : v1, v2 == ReservedCellValue.NULL ? null : v2);
  }

  public void setValueAt(@NotNull ModelIndex<Row> row, @NotNull ModelIndex<Column> column, @Nullable Object value, @Nullable Object requestor) {
    Row r = getRow(row);
    Column c = getColumn(column);
    // An index outside the model is ignored without error.
    if (r == null || c == null) return;
    // No event fires here; the caller reports the change through notifyCellsUpdated with its
    // requestor.
    setValue(r, c, value);
  }

  public void notifyCellsUpdated(@NotNull ModelIndexSet<Row> rows, @NotNull ModelIndexSet<Column> columns, @Nullable Object requestor) {
    myDispatcher.getMulticaster().cellsUpdated(rows, columns, requestor);
  }

  /** The columns are replaced; so are the rows, which are dropped. */
  public void setColumns(@NotNull List<? extends Column> columns) {
    // The old indices are taken before clearing, because getColumnIndices reads the current size.
    ModelIndexSet<Column> old = getColumnIndices();
    // Rows go first, so listeners hear rowsRemoved before columnsRemoved and no row outlives its
    // columns.
    removeRows(0, myRows.size());
    myColumns.clear();
    if (!old.isEmpty()) myDispatcher.getMulticaster().columnsRemoved(old);
    myColumns.addAll(columns);
    if (!columns.isEmpty()) myDispatcher.getMulticaster().columnsAdded(getColumnIndices());
  }

  /** Puts the rows from the index on: those there are replaced, the rest added. */
  public void setRows(int firstRowIndex, @NotNull List<? extends Row> rows) {
    int added = 0;
    for (int i = 0; i < rows.size(); i++) {
      // With 5 rows, setRows(3, [a, b, c]) replaces rows 3 and 4 and appends c. replaced is 2, so
      // cellsUpdated covers rows 3 and 4 in every column. added is 1, so rowsAdded reports row 6 -
      // 1 = 5. A first index past the end leaves no gap: the rows are appended after the last one.
      int index = firstRowIndex + i;
      if (index < myRows.size()) {
        myRows.set(index, rows.get(i));
      }
      else {
        myRows.add(rows.get(i));
        added++;
      }
    }
    int replaced = rows.size() - added;
    if (replaced > 0) {
      myDispatcher.getMulticaster().cellsUpdated(ModelIndexSet.forRows(this, range(firstRowIndex, replaced)), getColumnIndices(), null);
    }
    // The added rows are the last ones, so their start is the new size minus added, whatever
    // firstRowIndex was.
    if (added > 0) myDispatcher.getMulticaster().rowsAdded(ModelIndexSet.forRows(this, range(myRows.size() - added, added)));
  }

  public void addRows(@NotNull List<? extends Row> rows) {
    setRows(myRows.size(), rows);
  }

  public void removeRows(int firstRowIndex, int count) {
    // The end is clamped to the row count: with 4 rows, removeRows(2, 10) removes rows 2 and 3 and
    // reports those two. A negative start or an empty range returns with no event.
    int end = Math.min(firstRowIndex + count, myRows.size());
    if (firstRowIndex < 0 || firstRowIndex >= end) return;
    myRows.subList(firstRowIndex, end).clear();
    myDispatcher.getMulticaster().rowsRemoved(ModelIndexSet.forRows(this, range(firstRowIndex, end - firstRowIndex)));
  }

  /** Removes the rows of the indices (the last first, so that the others keep theirs). */
  public void removeRows(@NotNull ModelIndexSet<Row> rows) {
    int[] indices = rows.asArray();
    // After sorting, the loop runs from the highest index down, so each removal leaves the smaller
    // indices still in place.
    Arrays.sort(indices);
    for (int i = indices.length - 1; i >= 0; i--) {
      if (indices[i] >= 0 && indices[i] < myRows.size()) myRows.remove(indices[i]);
    }
    // The event carries the set as given, in the caller's order.
    if (indices.length > 0) myDispatcher.getMulticaster().rowsRemoved(rows);
  }

  @Override
  public boolean isUpdatingNow() {
    return myUpdatingNow;
  }

  public void setUpdatingNow(boolean updatingNow) {
    myUpdatingNow = updatingNow;
  }
}
