/*
 * Implements DataGrid on top of a GridDataHookUp. The hook-up owns the model, loader, mutator and
 * filtering model. This class owns the Swing side: a TableResultView in a scroll pane, inside a
 * loading panel, inside GridMainPanel, along with the hidden row and column sets, the selection,
 * the search session and the listeners. Whenever the hook-up finishes a request, the view re-reads
 * the model and then the DataGridListeners are told. Indexes coming in are model indexes; when the
 * view is transposed they are swapped before they reach the table, both here and in
 * TableSelectionModel.
 */
package com.intellij.database.run.ui;

import com.intellij.database.datagrid.DataConsumer.Column;
import com.intellij.database.datagrid.DataConsumer.Row;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridListener;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.datagrid.GridLoader;
import com.intellij.database.datagrid.GridModel;
import com.intellij.database.datagrid.GridPresentationMode;
import com.intellij.database.datagrid.GridRequestSource;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.datagrid.ModelIndexSet;
import com.intellij.database.datagrid.RawIndexConverter;
import com.intellij.database.datagrid.SelectionModel;
import com.intellij.database.datagrid.mutating.CellMutation;
import com.intellij.database.dialects.DatabaseErrorHandler;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.run.ui.grid.GridColorsScheme;
import com.intellij.database.run.ui.grid.GridMainPanel;
import com.intellij.database.run.ui.grid.GridMarkupModel;
import com.intellij.database.run.ui.grid.GridRowHeader;
import com.intellij.database.run.ui.table.TableResultRowHeader;
import com.intellij.find.SearchSession;
import com.intellij.ide.DataManager;
import com.intellij.database.DatabaseDataKeys;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.ui.components.JBLoadingPanel;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The grid panel: a hook-up's rows in a table view, with its selection, hidden columns and rows, top and filter
 * components and the popup action groups of its cells and headers. The view follows the hook-up's model: it is read
 * again whenever a request of the hook-up ends.
 */
public class TableResultPanel extends UserDataHolderBase implements DataGrid, Disposable {
  private final Project myProject;
  private final GridDataHookUp<Row, Column> myHookUp;
  private final ActionGroup myPopupActions;
  /**
   * Protected, unlike the other groups, and also handed to each row header that createRowHeader
   * builds.
   */
  protected final ActionGroup myGutterPopupActions;
  private final ActionGroup myColumnHeaderActions;
  private final ActionGroup myRowHeaderActions;
  private final GridMainPanel myPanel = new GridMainPanel();
  private final JBLoadingPanel myLoadingPanel;
  private final TableResultView myResultView;
  private final GridDataSupport myDataSupport;
  private final ObjectFormatter myFormatter = new ObjectFormatter();
  private final GridMarkupModel<Row, Column> myMarkupModel = new GridMarkupModel.Simple<>();
  /**
   * Empty anonymous subclasses, here and on the next line: whatever RawIndexConverter and
   * GridColorsScheme provide by default is used as is.
   */
  private final RawIndexConverter myRawIndexConverter = new RawIndexConverter() {};
  private final GridColorsScheme myColorsScheme = new GridColorsScheme() {};
  /**
   * Copy-on-write, so a listener removed by its parent's disposal while a notification loop runs
   * does not disturb that loop's iteration.
   */
  private final List<DataGridListener> myListeners = new CopyOnWriteArrayList<>();
  /**
   * Model column indexes hidden through setColumnEnabled; getVisibleColumns, isColumnEnabled and
   * isViewModified read them.
   */
  private final Set<Integer> myHiddenColumns = new HashSet<>();
  /**
   * Model row indexes hidden through setRowEnabled; getVisibleRows and isViewModified are their
   * readers here.
   */
  private final Set<Integer> myHiddenRows = new HashSet<>();
  private final SelectionModel<Row, Column> mySelectionModel = new TableSelectionModel();
  /**
   * setPresentationMode only stores the mode; nothing is redrawn when it changes.
   */
  private GridPresentationMode myPresentationMode = GridPresentationMode.TABLE;
  private Component myTopComponent;
  private Component myFilterComponent;
  private SearchSession mySearchSession;
  /**
   * True from construction until dispose is called.
   */
  private boolean myReady = true;

  public TableResultPanel(@NotNull Project project,
                          @NotNull GridDataHookUp<Row, Column> hookUp,
                          @NotNull ActionGroup popupActions,
                          @NotNull ActionGroup gutterPopupActions,
                          @NotNull ActionGroup columnHeaderActions,
                          @NotNull ActionGroup rowHeaderActions,
                          @Nullable ActionGroup toolbarActions,
                          boolean transposed) {
    myProject = project;
    myHookUp = hookUp;
    myPopupActions = popupActions;
    myGutterPopupActions = gutterPopupActions;
    myColumnHeaderActions = columnHeaderActions;
    myRowHeaderActions = rowHeaderActions;
    myDataSupport = new GridDataSupport(this);
    // Setting the view's table model makes it read this grid's model at once through getDataModel,
    // which uses myHookUp. myHookUp must therefore be assigned before this line.
    myResultView = new TableResultView(this);
    // Set after construction. setTransposed returns early when the value is unchanged, so false
    // costs nothing, while true re-reads the model with its axes swapped.
    myResultView.setTransposed(transposed);
    // This panel is the loading panel's parent Disposable, with a 300 ms start delay for the
    // loading indicator.
    myLoadingPanel = new JBLoadingPanel(new BorderLayout(), this, 300);
    myLoadingPanel.add(new JScrollPane(myResultView), BorderLayout.CENTER);
    myPanel.add(myLoadingPanel, BorderLayout.CENTER);
    // Lets actions invoked inside the panel find this grid under DATA_GRID_KEY through getData.
    DataManager.registerDataProvider(myPanel, this::getData);
    Disposer.register(this, myResultView);
    // The listener is registered with this panel as its parent, so it goes away when the panel is
    // disposed. Errors and update counts are ignored here; only the end of a request matters.
    hookUp.addRequestListener(new GridDataHookUp.RequestListener<>() {
      @Override
      public void error(@NotNull GridRequestSource<Row, Column> source, @Nullable String message,
                        @Nullable List<DatabaseErrorHandler.Fix> fixes, @Nullable Throwable th) {
      }

      @Override
      public void updateCountReceived(@NotNull GridRequestSource<Row, Column> source, int updateCount) {
      }

      @Override
      public void requestFinished(@NotNull GridRequestSource<Row, Column> source, boolean success) {
        // Runs whether success is true or false, so a failed request also refreshes the view and
        // notifies the listeners.
        myResultView.modelChanged();
        for (DataGridListener listener : myListeners) listener.onContentChanged(TableResultPanel.this, source);
      }
    }, this);
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public @NotNull ActionGroup getPopupActions() {
    return myPopupActions;
  }

  public @NotNull ActionGroup getGutterPopupActions() {
    return myGutterPopupActions;
  }

  public @NotNull ActionGroup getColumnHeaderActions() {
    return myColumnHeaderActions;
  }

  public @NotNull ActionGroup getRowHeaderActions() {
    return myRowHeaderActions;
  }

  @Override
  public boolean isReady() {
    return myReady;
  }

  @Override
  public @NotNull ResultView getResultView() {
    return myResultView;
  }

  @Override
  public @NotNull GridPresentationMode getPresentationMode() {
    return myPresentationMode;
  }

  @Override
  public void setPresentationMode(@NotNull GridPresentationMode mode) {
    myPresentationMode = mode;
  }

  @Override
  public @Nullable JComponent getFilterPanel() {
    // Only a JComponent counts as a filter panel. Any other Component gives null here, although
    // getFilterComponent still returns it.
    return myFilterComponent instanceof JComponent c ? c : null;
  }

  @Override
  public void applyFilter() {
    myHookUp.getLoader().applyFilter(GridRequestSource.create(this, null));
  }

  @Override
  public void resetFilters() {
    // The text is cleared only when the hook-up has a filtering model; applyFilter runs either
    // way.
    if (myHookUp.getFilteringModel() != null) myHookUp.getFilteringModel().setFilterText("");
    applyFilter();
  }

  @Override
  public @NotNull ObjectFormatter getObjectFormatter() {
    return myFormatter;
  }

  @Override
  public @NotNull GridLoader<Row, Column> getLoader() {
    return myHookUp.getLoader();
  }

  @Override
  public void addDataGridListener(@NotNull DataGridListener listener, @NotNull Disposable parent) {
    myListeners.add(listener);
    // Removal is tied to the parent's disposal. Adding the same listener twice puts it in the list
    // twice, and each disposal removes one occurrence.
    Disposer.register(parent, () -> myListeners.remove(listener));
  }

  @Override
  public @NotNull SelectionModel<Row, Column> getSelectionModel() {
    return mySelectionModel;
  }

  @Override
  public @NotNull GridMarkupModel<Row, Column> getMarkupModel() {
    return myMarkupModel;
  }

  /** The hook-up's model: it holds the pending changes itself, so both kinds of access read it. */
  @Override
  public @NotNull GridModel<Row, Column> getDataModel(@NotNull DataAccessType accessType) {
    return myHookUp.getModel();
  }

  @Override
  public @NotNull GridDataSupport getDataSupport() {
    return myDataSupport;
  }

  @Override
  public @NotNull GridDataHookUp<Row, Column> getDataHookup() {
    return myHookUp;
  }

  @Override
  public @NotNull RawIndexConverter getRawIndexConverter() {
    return myRawIndexConverter;
  }

  @Override
  public @NotNull JComponent getMainResultViewComponent() {
    return myResultView;
  }

  @Override
  public @NotNull JComponent getPreferredFocusedComponent() {
    return myResultView;
  }

  @Override
  public @NotNull JBLoadingPanel getLoadingPanel() {
    return myLoadingPanel;
  }

  @Override
  public @NotNull GridMainPanel getComponent() {
    return myPanel;
  }

  @Override
  public void setTopComponent(@Nullable Component toolbar) {
    if (myTopComponent != null) myPanel.remove(myTopComponent);
    myTopComponent = toolbar;
    if (toolbar != null) myPanel.add(toolbar, BorderLayout.NORTH);
  }

  @Override
  public void setFilterComponent(@Nullable Component filter) {
    if (myFilterComponent != null) myLoadingPanel.remove(myFilterComponent);
    myFilterComponent = filter;
    if (filter != null) myLoadingPanel.add(filter, BorderLayout.NORTH);
  }

  @Override
  public @Nullable Component getTopComponent() {
    return myTopComponent;
  }

  @Override
  public @Nullable Component getFilterComponent() {
    return myFilterComponent;
  }

  @Override
  public @NotNull ModelIndexSet<Column> getVisibleColumns() {
    List<Integer> visible = new ArrayList<>();
    // The column count is read from the model on each pass, so hidden indexes at or above it are
    // ignored. For example, 4 columns with {1, 7} hidden gives [0, 2, 3].
    for (int i = 0; i < getDataModel(DataAccessType.DATA_WITH_MUTATIONS).getColumnCount(); i++) {
      if (!myHiddenColumns.contains(i)) visible.add(i);
    }
    return ModelIndexSet.forColumns(this, visible.stream().mapToInt(Integer::intValue).toArray());
  }

  @Override
  public @NotNull ModelIndexSet<Row> getVisibleRows() {
    List<Integer> visible = new ArrayList<>();
    for (int i = 0; i < getDataModel(DataAccessType.DATA_WITH_MUTATIONS).getRowCount(); i++) {
      // A row is kept only when it is not hidden and isRowFilteredOut returns false. That method
      // always returns false here, but it is public and not final.
      if (!myHiddenRows.contains(i) && !isRowFilteredOut(ModelIndex.forRow(this, i))) visible.add(i);
    }
    return ModelIndexSet.forRows(this, visible.stream().mapToInt(Integer::intValue).toArray());
  }

  /**
   * Builds the whole visible set just to count it, so the cost grows with the model's column
   * count; getVisibleRowsCount does the same for rows.
   */
  public int getVisibleColumnCount() {
    return getVisibleColumns().size();
  }

  @Override
  public int getVisibleRowsCount() {
    return getVisibleRows().size();
  }

  @Override
  public boolean isViewModified() {
    // True while any index is hidden, even one past the model's current size.
    return !myHiddenColumns.isEmpty() || !myHiddenRows.isEmpty();
  }

  @Override
  public void resetView() {
    myHiddenColumns.clear();
    myHiddenRows.clear();
    // The view re-reads the model once both sets are empty.
    myResultView.modelChanged();
  }

  @Override
  public void showCell(@NotNull ModelIndex<Row> row, @NotNull ModelIndex<Column> column) {
    // When transposed, the model's row and column become the table's column and row.
    // changeSelection with false, false replaces the selection with just this cell.
    if (myResultView.isTransposed()) myResultView.changeSelection(column.asInteger(), row.asInteger(), false, false);
    else myResultView.changeSelection(row.asInteger(), column.asInteger(), false, false);
  }

  @Override
  public boolean isColumnEnabled(@NotNull ModelIndex<Column> index) {
    return !myHiddenColumns.contains(index.asInteger());
  }

  @Override
  public void setColumnEnabled(@NotNull ModelIndex<Column> index, boolean value) {
    // Hiding an index that is already hidden, or showing one that is visible, leaves the set as it
    // is; the view is re-read either way.
    if (value) myHiddenColumns.remove(index.asInteger());
    else myHiddenColumns.add(index.asInteger());
    myResultView.modelChanged();
  }

  @Override
  public void setRowEnabled(@NotNull ModelIndex<Row> index, boolean value) {
    if (value) myHiddenRows.remove(index.asInteger());
    else myHiddenRows.add(index.asInteger());
    myResultView.modelChanged();
  }

  /** Whether the row is left out of the view (as a filter would); none here. */
  public boolean isRowFilteredOut(@NotNull ModelIndex<?> rowIdx) {
    return false;
  }

  /** Whether a click on a header selects its row or column. */
  public boolean isHeaderSelecting() {
    return false;
  }

  public @NotNull GridRowHeader createRowHeader(@NotNull TableResultView table) {
    // The row header gets the gutter popup group.
    return new TableResultRowHeader(this, table, myGutterPopupActions);
  }

  /** The panel's data for the given key: the grid itself. */
  protected Object getData(@NotNull String dataId) {
    // Any other key gives null, so this provider answers nothing for it.
    return DatabaseDataKeys.DATA_GRID_KEY.is(dataId) ? this : null;
  }

  @Override
  public @Nls @NotNull String getDisplayName() {
    return myHookUp.getDisplayName();
  }

  @Override
  public boolean isEditable() {
    // Both conditions must hold; setCells relies on the second to call getMutator without a null
    // check.
    return !myHookUp.isReadOnly() && myHookUp.getMutator() != null;
  }

  @Override
  public boolean isCellEditingAllowed() {
    return isEditable();
  }

  /** The value goes into every selected cell through the hook-up's mutator. */
  @Override
  public void setCells(@NotNull ModelIndexSet<Row> rows, @NotNull ModelIndexSet<Column> columns, @Nullable Object value) {
    // On a grid that is not editable the call does nothing and reports no error.
    if (!isEditable()) return;
    List<CellMutation> mutations = new ArrayList<>();
    for (ModelIndex<Row> row : rows.asIterable()) {
      for (ModelIndex<Column> column : columns.asIterable()) {
        // One mutation for each row and column pair, all with the same value, null included: 3
        // rows by 2 columns gives 6 mutations.
        mutations.add(new CellMutation(row, column, value));
      }
    }
    // All the mutations go out in one call, under a fresh request source that has no requestor.
    myHookUp.getMutator().mutate(GridRequestSource.create(this, null), mutations, true);
  }

  @Override
  public boolean isEditing() {
    return myResultView.isEditing();
  }

  @Override
  public boolean stopEditing() {
    // True when nothing is being edited; otherwise it is the result of the cell editor's
    // stopCellEditing, which is false when the editor refuses to stop.
    return !myResultView.isEditing() || myResultView.getCellEditor().stopCellEditing();
  }

  @Override
  public void cancelEditing() {
    if (myResultView.isEditing()) myResultView.getCellEditor().cancelCellEditing();
  }

  @Override
  public void editSelectedCell() {
    // With nothing selected both indexes are -1, and JTable's editCellAt returns false without
    // starting an edit.
    myResultView.editCellAt(myResultView.getSelectedRow(), myResultView.getSelectedColumn());
  }

  @Override
  public @NotNull GridColorsScheme getColorsScheme() {
    return myColorsScheme;
  }

  @Override
  public void searchSessionStarted(@NotNull SearchSession session) {
    // A new session replaces any earlier one without stopping it.
    mySearchSession = session;
    myResultView.searchSessionUpdated();
  }

  @Override
  public void searchSessionStopped(@NotNull SearchSession session) {
    // The field is cleared only when the stopped session is the current one, so a late stop after
    // a newer start keeps the newer session. The view repaints either way.
    if (mySearchSession == session) mySearchSession = null;
    myResultView.searchSessionUpdated();
  }

  @Override
  public @Nullable SearchSession getSearchSession() {
    return mySearchSession;
  }

  @Override
  public void dispose() {
    // Only the flag changes here; the view and the request listener are released through their
    // Disposer registrations.
    myReady = false;
  }

  /** The table's selection as the model's indexes (a transposed table's rows are the model's columns). */
  private final class TableSelectionModel implements SelectionModel<Row, Column> {
    @Override
    public @NotNull ModelIndexSet<Row> getSelectedRows() {
      // When transposed, the table's selected columns are model rows: selecting table columns 2
      // and 3 gives model rows 2 and 3.
      return ModelIndexSet.forRows(TableResultPanel.this,
                                   myResultView.isTransposed() ? myResultView.getSelectedColumns() : myResultView.getSelectedRows());
    }

    @Override
    public @NotNull ModelIndexSet<Column> getSelectedColumns() {
      return ModelIndexSet.forColumns(TableResultPanel.this,
                                      myResultView.isTransposed() ? myResultView.getSelectedRows() : myResultView.getSelectedColumns());
    }

    @Override
    public @NotNull ModelIndex<Row> getSelectedRow() {
      // With no selection the table reports -1, and that value is wrapped as is.
      return ModelIndex.forRow(TableResultPanel.this,
                               myResultView.isTransposed() ? myResultView.getSelectedColumn() : myResultView.getSelectedRow());
    }

    @Override
    public @NotNull ModelIndex<Column> getSelectedColumn() {
      return ModelIndex.forColumn(TableResultPanel.this,
                                  myResultView.isTransposed() ? myResultView.getSelectedRow() : myResultView.getSelectedColumn());
    }

    @Override
    public int getSelectedRowCount() {
      return getSelectedRows().size();
    }

    @Override
    public void setRowSelection(@NotNull ModelIndex<Row> row, boolean scroll) {
      // The scroll flag is not used. The single index replaces the selection on its axis, and then
      // the listeners are told.
      if (myResultView.isTransposed()) myResultView.setColumnSelectionInterval(row.asInteger(), row.asInteger());
      else myResultView.setRowSelectionInterval(row.asInteger(), row.asInteger());
      for (DataGridListener listener : myListeners) listener.onSelectionChanged(TableResultPanel.this);
    }

    @Override
    public void setColumnSelection(@NotNull ModelIndexSet<Column> columns, boolean scroll) {
      // An empty set changes nothing and notifies no one.
      if (columns.isEmpty()) return;
      int first = columns.first().asInteger();
      // The first index replaces the selection and every index is then added, so the result is
      // exactly the given set. For example, {1, 4, 5} sets [1, 1] and then adds 1, 4 and 5; the
      // scroll flag is not used.
      if (myResultView.isTransposed()) myResultView.setRowSelectionInterval(first, first);
      else myResultView.setColumnSelectionInterval(first, first);
      for (ModelIndex<Column> column : columns.asIterable()) {
        int i = column.asInteger();
        if (myResultView.isTransposed()) myResultView.addRowSelectionInterval(i, i);
        else myResultView.addColumnSelectionInterval(i, i);
      }
      for (DataGridListener listener : myListeners) listener.onSelectionChanged(TableResultPanel.this);
    }
  }
}
