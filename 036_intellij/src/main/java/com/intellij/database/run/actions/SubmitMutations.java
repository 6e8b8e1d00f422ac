/*
 * Submits a grid's pending changes through its database mutator, and hides the action when there
 * are none. submitChangesIfExists turns the asynchronous submit into an ActionCallback. It adds a
 * request listener under a disposable owned by the grid, then submits with a request source of its
 * own. When the request with that same source finishes, it removes the listener and marks the
 * callback done or rejected. The listener is added before submit so that the finish is not missed.
 */
package com.intellij.database.run.actions;

import com.intellij.database.dialects.DatabaseErrorHandler;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.datagrid.GridMutator;
import com.intellij.database.datagrid.GridRequestSource;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** Submits the grid's pending changes to the database (deletes, updates and inserts, as DML). */
public class SubmitMutations extends AnAction implements DumbAware, GridAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabledAndVisible(hasChangesToSubmit(e));
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    submitChangesIfExists(e);
  }

  /** Whether the grid of the event has changes waiting to be submitted. */
  public static boolean hasChangesToSubmit(@NotNull AnActionEvent e) {
    // getMutator gives null for a missing grid or for a mutator that is not a database one.
    GridMutator.DatabaseMutator<DataConsumer.Row, DataConsumer.Column> mutator = getMutator(DataGridUtil.getDataGrid(e.getDataContext()));
    return mutator != null && mutator.hasPendingChanges();
  }

  /** Submits the grid's pending changes; done when the submit has finished well (at once where there is nothing to submit). */
  public static @NotNull ActionCallback submitChangesIfExists(@NotNull AnActionEvent e) {
    DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
    GridMutator.DatabaseMutator<DataConsumer.Row, DataConsumer.Column> mutator = getMutator(grid);
    // The shared done callback lets callers chain on it the same way whether or not anything was
    // sent.
    if (grid == null || mutator == null || !mutator.hasPendingChanges()) return ActionCallback.DONE;
    ActionCallback callback = new ActionCallback();
    // A fresh source per call; requestFinished compares by identity to pick this submit out from
    // other requests on the hook-up.
    GridRequestSource<DataConsumer.Row, DataConsumer.Column> source = GridRequestSource.create(grid, SubmitMutations.class);
    Disposable listening = Disposer.newDisposable();
    // Tied to the grid, so disposing the grid removes the listener; the callback then stays
    // unsettled.
    Disposer.register(grid, listening);
    grid.getDataHookup().addRequestListener(new GridDataHookUp.RequestListener<>() {
      // Errors and update counts are ignored; only the final success flag settles the callback.
      @Override
      public void error(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> s,
                        @Nullable String message,
                        @Nullable List<DatabaseErrorHandler.Fix> fixes,
                        @Nullable Throwable th) {
      }

      @Override
      public void updateCountReceived(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> s, int updateCount) {
      }

      @Override
      public void requestFinished(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> s, boolean success) {
        // Finishes of other requests on the same hook-up, such as loads or other submits, are
        // ignored.
        if (s != source) return;
        // Dropping the listener at the first matching finish settles the callback exactly once.
        Disposer.dispose(listening);
        if (success) callback.setDone();
        else callback.setRejected();
      }
    }, listening);
    mutator.submit(source, true);
    return callback;
  }

  @SuppressWarnings("unchecked")
  private static @Nullable GridMutator.DatabaseMutator<DataConsumer.Row, DataConsumer.Column> getMutator(@Nullable DataGrid grid) {
    GridMutator<DataConsumer.Row, DataConsumer.Column> mutator = grid == null ? null : grid.getDataHookup().getMutator();
    // The instanceof check is on the raw type; the row and column type arguments are taken from
    // the hook-up's own mutator type.
    return mutator instanceof GridMutator.DatabaseMutator ? (GridMutator.DatabaseMutator<DataConsumer.Row, DataConsumer.Column>)mutator : null;
  }
}
