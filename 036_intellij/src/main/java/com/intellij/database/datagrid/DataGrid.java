package com.intellij.database.datagrid;

import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.run.ui.ResultView;
import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

/** The grid that shows a query's result or a table's rows: its view, filter, loader and the way it is shown. */
public interface DataGrid extends Grid<DataConsumer.Row, DataConsumer.Column>, Disposable {
  /** Whether the grid is set up and can take requests. */
  boolean isReady();

  @NotNull ResultView getResultView();

  @NotNull GridPresentationMode getPresentationMode();

  void setPresentationMode(@NotNull GridPresentationMode mode);

  /** The filter panel above the rows, where the grid has one. */
  @Nullable JComponent getFilterPanel();

  /** Reloads the rows with the filter's text. */
  void applyFilter();

  void resetFilters();

  @NotNull ObjectFormatter getObjectFormatter();

  @NotNull GridLoader<DataConsumer.Row, DataConsumer.Column> getLoader();

  void addDataGridListener(@NotNull DataGridListener listener, @NotNull Disposable parent);
}
