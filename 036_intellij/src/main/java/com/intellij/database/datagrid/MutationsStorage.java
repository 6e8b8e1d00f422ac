package com.intellij.database.datagrid;

import com.intellij.database.datagrid.mutating.CellMutation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The grid's pending cell changes, by row and column of the model. */
public class MutationsStorage implements Iterable<Integer> {
  private final GridModel<DataConsumer.Row, DataConsumer.Column> myModel;
  private final TreeMap<Integer, Map<Integer, CellMutation>> myRows = new TreeMap<>();
  private final int myColumnsHint;

  /** rows and columns: how many the storage expects at first. */
  public MutationsStorage(@NotNull GridModel<DataConsumer.Row, DataConsumer.Column> model, int rows, int columns) {
    myModel = model;
    myColumnsHint = columns;
  }

  public @Nullable CellMutation get(@NotNull ModelIndex<DataConsumer.Row> row, @NotNull ModelIndex<DataConsumer.Column> column) {
    Map<Integer, CellMutation> cells = myRows.get(row.asInteger());
    return cells == null ? null : cells.get(column.asInteger());
  }

  /** Stores the change of the cell; null takes the cell's change back. */
  public void set(@NotNull ModelIndex<DataConsumer.Row> row, @NotNull ModelIndex<DataConsumer.Column> column, @Nullable CellMutation mutation) {
    int r = row.asInteger();
    if (mutation == null) {
      Map<Integer, CellMutation> cells = myRows.get(r);
      if (cells == null) return;
      cells.remove(column.asInteger());
      if (cells.isEmpty()) myRows.remove(r);
      return;
    }
    myRows.computeIfAbsent(r, k -> new HashMap<>(myColumnsHint)).put(column.asInteger(), mutation);
  }

  public boolean isModified() {
    return !myRows.isEmpty();
  }

  public boolean isModified(@NotNull ModelIndex<DataConsumer.Row> row) {
    return myRows.containsKey(row.asInteger());
  }

  /** The rows with changes, in ascending order. */
  public int @NotNull [] getAffectedRows() {
    return myRows.keySet().stream().mapToInt(Integer::intValue).toArray();
  }

  /** The columns the changes may stand in: the model's, and any beyond them that a change was stored for. */
  public int columnCount() {
    int count = myModel.getColumnCount();
    for (Map<Integer, CellMutation> cells : myRows.values()) {
      for (int column : cells.keySet()) count = Math.max(count, column + 1);
    }
    return count;
  }

  /** Drops the changes of the rows. */
  public void delete(@NotNull List<ModelIndex<DataConsumer.Row>> rows) {
    for (ModelIndex<DataConsumer.Row> row : rows) myRows.remove(row.asInteger());
  }

  /** The row is gone from the model: its changes are dropped and the changes of the rows below it move up one row. */
  public void shiftUp(@NotNull ModelIndex<DataConsumer.Row> row) {
    int removed = row.asInteger();
    myRows.remove(removed);
    Map<Integer, Map<Integer, CellMutation>> below = new TreeMap<>(myRows.tailMap(removed, false));
    for (Integer r : below.keySet()) myRows.remove(r);
    for (Map.Entry<Integer, Map<Integer, CellMutation>> entry : below.entrySet()) myRows.put(entry.getKey() - 1, entry.getValue());
  }

  public void clear() {
    myRows.clear();
  }

  /** The rows with changes, in ascending order. */
  @Override
  public @NotNull Iterator<Integer> iterator() {
    return myRows.keySet().iterator();
  }
}
