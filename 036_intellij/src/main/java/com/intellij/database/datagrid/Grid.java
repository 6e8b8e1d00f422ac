/*
 * Defines the contract for a data grid over generic rows and columns. It gives access to the
 * grid's selection, markup and data models, its data hook-up and raw-index conversion, its Swing
 * components, which rows and columns are visible and enabled, cell editing, colors and the active
 * search session. It also extends UserDataHolder, so arbitrary keyed data can be attached to a
 * grid.
 */
package com.intellij.database.datagrid;

import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.run.ui.GridDataSupport;
import com.intellij.database.run.ui.grid.GridColorsScheme;
import com.intellij.database.run.ui.grid.GridMainPanel;
import com.intellij.database.run.ui.grid.GridMarkupModel;
import com.intellij.find.SearchSession;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.ui.components.JBLoadingPanel;

import java.awt.Component;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Logical representation of a data grid.
 */
public interface Grid<Row, Column> extends UserDataHolder {

  @NotNull
  SelectionModel<Row, Column> getSelectionModel();

  @NotNull
  GridMarkupModel<Row, Column> getMarkupModel();

  /**
   * The access type passed in chooses which model view of the data is returned.
   */
  @NotNull
  GridModel<Row, Column> getDataModel(@NotNull DataAccessType accessType);

  @NotNull
  GridDataSupport getDataSupport();

  @NotNull
  GridDataHookUp<Row, Column> getDataHookup();

  @NotNull
  RawIndexConverter getRawIndexConverter();

  @NotNull
  JComponent getMainResultViewComponent();

  @NotNull
  JComponent getPreferredFocusedComponent();

  @NotNull
  JBLoadingPanel getLoadingPanel();

  @NotNull
  GridMainPanel getComponent();

  /**
   * Both setters accept null, and the matching getters may return null.
   */
  void setTopComponent(@Nullable Component toolbar);

  void setFilterComponent(@Nullable Component filter);

  @Nullable
  Component getTopComponent();

  @Nullable
  Component getFilterComponent();

  @NotNull
  ModelIndexSet<Column> getVisibleColumns();

  @NotNull
  ModelIndexSet<Row> getVisibleRows();

  int getVisibleRowsCount();

  boolean isViewModified();

  void resetView();

  /**
   * Takes model indices for the row and the column, not view positions; getRawIndexConverter
   * supplies the mapping between the two.
   */
  void showCell(@NotNull ModelIndex<Row> row, @NotNull ModelIndex<Column> column);

  boolean isColumnEnabled(@NotNull ModelIndex<Column> index);

  void setColumnEnabled(@NotNull ModelIndex<Column> index, boolean value);

  void setRowEnabled(@NotNull ModelIndex<Row> index, boolean value);

  @NotNull
  @Nls
  String getDisplayName();

  boolean isEditable();

  boolean isCellEditingAllowed();

  /**
   * Writes one value, which may be null, into every cell where the given rows and columns cross.
   */
  void setCells(@NotNull ModelIndexSet<Row> rows, @NotNull ModelIndexSet<Column> columns, @Nullable Object value);

  boolean isEditing();

  /**
   * Returns a boolean saying whether editing was stopped; cancelEditing returns nothing.
   */
  boolean stopEditing();

  void cancelEditing();

  void editSelectedCell();

  @NotNull
  GridColorsScheme getColorsScheme();

  /**
   * Starts and stops a search session, which getSearchSession returns, or null when there is none.
   */
  void searchSessionStarted(@NotNull SearchSession session);

  void searchSessionStopped(@NotNull SearchSession session);

  @Nullable
  SearchSession getSearchSession();
}
