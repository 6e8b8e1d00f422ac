package com.intellij.database.datagrid;

import com.intellij.database.run.ui.DataGridRequestSource;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Who asked the grid's hook-up for a request, and which phase of a two-phase load it is in. */
public class GridRequestSource<Row, Column> {
  /** A table is loaded first with its keys, then its values through those keys; a count runs apart. */
  public enum Phase {FIRST, LOAD_VALUES_USING_KEYS, COUNT}

  /** What stands behind the request (a grid, an action); listeners tell their own requests by it. */
  public interface RequestSource {
  }

  public final @Nullable RequestSource source;
  public @NotNull Phase phase = Phase.FIRST;

  public GridRequestSource(@Nullable RequestSource source) {
    this.source = source;
  }

  /** A request made for the grid (none for a request of no grid), on behalf of the requestor. */
  public static <Row, Column> @NotNull GridRequestSource<Row, Column> create(@Nullable DataGrid grid, @Nullable Object requestor) {
    return new GridRequestSource<>(grid == null ? null : new DataGridRequestSource(grid, requestor));
  }
}
