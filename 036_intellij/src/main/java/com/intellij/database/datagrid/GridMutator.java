package com.intellij.database.datagrid;

import com.intellij.database.datagrid.mutating.CellMutation;
import com.intellij.database.datagrid.mutating.MutationData;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** Changes the cells of a grid's model; each call carries the source that asked for it. */
public interface GridMutator<Row, Column> {
  void mutate(@NotNull GridRequestSource<Row, Column> source,
              @NotNull ModelIndexSet<Row> rows,
              @NotNull ModelIndexSet<Column> columns,
              @Nullable Object newValue,
              boolean allowImmediateUpdate);

  void mutate(@NotNull GridRequestSource<Row, Column> source, @NotNull List<CellMutation> mutations, boolean allowImmediateUpdate);

  /** Whether the new value can be written at once without losing the other pending changes. */
  boolean isUpdateSafe(@NotNull ModelIndexSet<Row> rows, @NotNull ModelIndexSet<Column> columns, @Nullable Object newValue);

  /** Whether each change is sent as soon as it is made. */
  boolean isUpdateImmediately();

  boolean hasPendingChanges();

  /** Rows that can be added, cloned, deleted and reverted; the changes wait until they are submitted. */
  interface RowsMutator<Row, Column> extends GridMutator<Row, Column> {
    void deleteRows(@NotNull GridRequestSource<Row, Column> source, @NotNull ModelIndexSet<Row> rows);

    void insertRow(@NotNull GridRequestSource<Row, Column> source);

    void cloneRow(@NotNull GridRequestSource<Row, Column> source, @NotNull ModelIndex<Row> toClone);

    void revert(@NotNull GridRequestSource<Row, Column> source, @NotNull ModelIndexSet<Row> rows, @NotNull ModelIndexSet<Column> columns);

    boolean isInsertedRow(@NotNull ModelIndex<Row> row);

    boolean isDeletedRow(@NotNull ModelIndex<Row> row);

    boolean isDeletedRows(@NotNull ModelIndexSet<Row> rows);

    @Nullable ModelIndex<Row> getLastInsertedRow();

    @NotNull ModelIndexSet<Row> getAffectedRows();

    boolean hasMutatedRows(@NotNull ModelIndexSet<Row> rows, @NotNull ModelIndexSet<Column> columns);

    @Nullable MutationData getMutation(@NotNull ModelIndex<Row> row, @NotNull ModelIndex<Column> column);

    @Nullable MutationType getMutationType(@NotNull ModelIndex<Row> row, @NotNull ModelIndex<Column> column);

    @Nullable MutationType getMutationType(@NotNull ModelIndex<Row> row);
  }

  /** Pending changes written to a table of the database by DML statements. */
  interface DatabaseMutator<Row, Column> extends RowsMutator<Row, Column> {
    /** Sends the pending deletes and updates, and the inserts when asked. */
    void submit(@NotNull GridRequestSource<Row, Column> source, boolean includeInserted);

    /** The statements that submitting would run, as text. */
    @NotNull String getPendingChanges();

    /** Whether the last submit failed. */
    boolean isFailed();
  }
}
