package com.intellij.database.datagrid;

import com.intellij.database.dialects.DatabaseErrorHandler;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** What a grid shows and edits: its model, pages, loader and mutator, and the requests' outcome. */
public interface GridDataHookUp<Row, Column> extends Disposable {
  @NotNull Project getProject();

  @NotNull GridModel<Row, Column> getModel();

  @NotNull GridPagingModel<Row, Column> getPageModel();

  @Nullable GridFilteringModel getFilteringModel();

  /** How its rows are ordered, where the user may order them (none by default). */
  default @Nullable GridSortingModel<Row, Column> getSortingModel() {
    return null;
  }

  @NotNull GridLoader<Row, Column> getLoader();

  @Nullable GridMutator<Row, Column> getMutator();

  boolean isReadOnly();

  int getBusyCount();

  void cancelRequests();

  @NotNull String getDisplayName();

  void addRequestListener(@NotNull RequestListener<Row, Column> listener, @NotNull Disposable disposable);

  interface RequestListener<Row, Column> {
    void error(@NotNull GridRequestSource<Row, Column> source,
               @Nullable String message,
               @Nullable List<DatabaseErrorHandler.Fix> fixes,
               @Nullable Throwable th);

    void updateCountReceived(@NotNull GridRequestSource<Row, Column> source, int updateCount);

    void requestFinished(@NotNull GridRequestSource<Row, Column> source, boolean success);
  }
}
