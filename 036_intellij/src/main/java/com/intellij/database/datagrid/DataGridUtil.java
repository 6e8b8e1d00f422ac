package com.intellij.database.datagrid;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.datagrid.mutating.CellMutation;
import com.intellij.database.run.ReservedCellValue;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.impl.EditorHeaderComponent;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import java.awt.BorderLayout;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.util.ObjectUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/** What a data grid stands on: its hook-up, the data source and table behind it, its columns by name, its selection. */
public final class DataGridUtil {
  private DataGridUtil() {
  }

  public static @Nullable DataGrid getDataGrid(@NotNull DataContext context) {
    return DatabaseDataKeys.DATA_GRID_KEY.getData(context);
  }

  /** The hook-up that runs the grid's requests on a data bus, where there is a grid and it has one. */
  public static @Nullable DataBusGridDataHookUp getDataBusHookUp(@Nullable DataGrid grid) {
    return grid == null ? null : ObjectUtils.tryCast(grid.getDataHookup(), DataBusGridDataHookUp.class);
  }

  /** The hook-up that loads the grid from a database, where there is a grid and it is one. */
  public static @Nullable DatabaseGridDataHookUp getDatabaseHookUp(@Nullable DataGrid grid) {
    return grid == null ? null : ObjectUtils.tryCast(grid.getDataHookup(), DatabaseGridDataHookUp.class);
  }

  /** The hook-up that shows a document's values, where it is one. */
  /** The grid's hook-up where it is a session's client (a table's data editor). */
  public static @Nullable DataGridSessionClient getDataGridClient(@NotNull DataGrid grid) {
    return ObjectUtils.tryCast(grid.getDataHookup(), DataGridSessionClient.class);
  }

  public static @Nullable DocumentDataHookUp getDocumentDataHookUp(@NotNull DataGrid grid) {
    return ObjectUtils.tryCast(grid.getDataHookup(), DocumentDataHookUp.class);
  }

  public static @Nullable Project getProject(@NotNull DataGrid grid) {
    DataBusGridDataHookUp hookUp = getDataBusHookUp(grid);
    return hookUp == null ? null : hookUp.getProject();
  }

  /** The data source behind the grid; none for a grid of no data bus. */
  public static DbDataSource getDatabaseSystem(@NotNull DataGrid grid) {
    DataBusGridDataHookUp hookUp = getDataBusHookUp(grid);
    return hookUp == null ? null : hookUp.getDataSource();
  }

  /** The database system of the grid's data source, {@link Dbms#UNKNOWN} where it has none. */
  public static @NotNull Dbms getDbms(@NotNull DataGrid grid) {
    DataBusGridDataHookUp hookUp = getDataBusHookUp(grid);
    Dbms dbms = hookUp == null ? null : hookUp.getDbms();
    return dbms == null ? Dbms.UNKNOWN : dbms;
  }

  public static @NotNull DatabaseDialectEx getDatabaseDialect(@NotNull DataGrid grid) {
    return DbImplUtil.getDatabaseDialect(getDbms(grid));
  }

  public static @NotNull SqlLanguageDialect getSqlDialect(@NotNull DataGrid grid) {
    return DbSqlUtil.getSqlDialect(getDbms(grid));
  }

  /** The table the grid's rows come from, where they come from one. */
  public static @Nullable DasTable getDatabaseTable(@Nullable DataGrid grid) {
    DatabaseGridDataHookUp hookUp = getDatabaseHookUp(grid);
    return hookUp == null ? null : hookUp.getDatabaseTable();
  }

  public static @Nullable DasColumn getDatabaseColumn(@NotNull DataGrid grid, @Nullable DataConsumer.Column column) {
    DatabaseGridDataHookUp hookUp = getDatabaseHookUp(grid);
    return hookUp == null ? null : hookUp.getDatabaseColumn(column);
  }

  public static @Nullable String getQueryText(@NotNull DataGrid grid) {
    DataBusGridDataHookUp hookUp = getDataBusHookUp(grid);
    return hookUp == null ? null : hookUp.getQueryText();
  }

  /** The column of the name (case matters); an index of no column (-1) where there is none. */
  public static @NotNull ModelIndex<DataConsumer.Column> findColumn(@NotNull DataGrid grid, @NotNull String name) {
    List<DataConsumer.Column> columns = grid.getDataModel(DataAccessType.DATABASE_DATA).getColumns();
    for (int i = 0; i < columns.size(); i++) {
      if (name.equals(columns.get(i).name)) return ModelIndex.forColumn(grid, i);
    }
    return ModelIndex.forColumn(grid, -1);
  }

  /** The rows selected, with their changes, in the order of the model. */
  public static @NotNull List<DataConsumer.Row> getSelectedRows(@NotNull DataGrid grid) {
    GridModel<DataConsumer.Row, DataConsumer.Column> model = grid.getDataModel(DataAccessType.DATA_WITH_MUTATIONS);
    List<DataConsumer.Row> rows = new ArrayList<>();
    for (ModelIndex<DataConsumer.Row> index : grid.getSelectionModel().getSelectedRows().asList()) {
      DataConsumer.Row row = model.getRow(index);
      if (row != null) rows.add(row);
    }
    return rows;
  }

  /** The name of the action's grid's result: its table's name, else the hook-up's; null where the action has no grid. */
  public static @Nullable String getResultSetName(@NotNull AnActionEvent e) {
    DataGrid grid = getDataGrid(e.getDataContext());
    if (grid == null) return null;
    DasTable table = getDatabaseTable(grid);
    if (table != null) return table.getName();
    DataBusGridDataHookUp hookUp = getDataBusHookUp(grid);
    return hookUp == null ? null : hookUp.getDisplayName();
  }

  /** One new value for each cell of the rows and columns given. */
  public static @NotNull List<CellMutation> createMutations(@NotNull ModelIndexSet<DataConsumer.Row> rows,
                                                            @NotNull ModelIndexSet<DataConsumer.Column> columns,
                                                            @Nullable Object value) {
    List<CellMutation> mutations = new ArrayList<>();
    for (ModelIndex<DataConsumer.Row> row : rows.asList()) {
      for (ModelIndex<DataConsumer.Column> column : columns.asList()) {
        mutations.add(new CellMutation(row, column, value));
      }
    }
    return mutations;
  }

  /** The value a new row's cell starts with: the column's computed, generated or default value as the database will give it, else null. */
  public static @NotNull ReservedCellValue getDefaultNullValue(@Nullable DasColumn column) {
    if (column == null) return ReservedCellValue.NULL;
    if (DasUtil.isComputed(column)) return ReservedCellValue.COMPUTED;
    if (DasUtil.isAutoGenerated(column)) return ReservedCellValue.GENERATED;
    return column.getDefault() != null ? ReservedCellValue.DEFAULT : ReservedCellValue.NULL;
  }

  /** The text shown while the grid loads; none (null or empty) stops the loading indication. */
  public static void setProgressMessage(@NotNull DataGrid grid, @Nullable String message) {
    if (message == null || message.isEmpty()) {
      grid.getLoadingPanel().stopLoading();
    }
    else {
      grid.getLoadingPanel().setLoadingText(message);
      grid.getLoadingPanel().startLoading();
    }
  }

  /** A consumer whose calls reach the given one on the UI thread, in their order, while the parent lives. */
  public static @NotNull DataConsumer createEDTSafeWrapper(@NotNull DataConsumer consumer, @NotNull Disposable parent) {
    return new DataConsumer() {
      private void later(@NotNull Runnable runnable) {
        ApplicationManager.getApplication().invokeLater(() -> {
          if (!Disposer.isDisposed(parent)) runnable.run();
        });
      }

      @Override
      public void setColumns(DataRequest.@NotNull Context context, int resultSetIndex, Column @NotNull [] columns, int firstRowNum) {
        later(() -> consumer.setColumns(context, resultSetIndex, columns, firstRowNum));
      }

      @Override
      public void updateColumns(DataRequest.@NotNull Context context, Column @NotNull [] columns) {
        later(() -> consumer.updateColumns(context, columns));
      }

      @Override
      public void addRows(DataRequest.@NotNull Context context, List<Row> rows) {
        later(() -> consumer.addRows(context, rows));
      }

      @Override
      public void afterLastRowAdded(DataRequest.@NotNull Context context, int total) {
        later(() -> consumer.afterLastRowAdded(context, total));
      }
    };
  }

  /** The actions of a grid cell's popup menu. */
  public static @NotNull ActionGroup getGridPopupActions() {
    return group("Console.TableResult.PopupGroup");
  }

  /** The actions of a grid column header's popup menu. */
  public static @NotNull ActionGroup getGridColumnHeaderPopupActions() {
    return group("Console.TableResult.ColumnHeaderPopup");
  }

  private static @NotNull ActionGroup group(@NotNull String id) {
    AnAction action = ActionManager.getInstance().getAction(id);
    return action instanceof ActionGroup group ? group : new DefaultActionGroup();
  }

  /** The grid shows its loading state while its hook-up's requests run. */
  public static void setupProgressIndicatingAuditor(@NotNull DataGrid grid) {
    DataBusGridDataHookUp hookUp = getDataBusHookUp(grid);
    if (hookUp == null) return;
    hookUp.getMessageBus().addAuditor(new DataAuditor.BusyCounter() {
      @Override
      protected void update(int count) {
        ApplicationManager.getApplication().invokeLater(() -> {
          if (count > 0) grid.getLoadingPanel().startLoading();
          else grid.getLoadingPanel().stopLoading();
        });
      }
    });
  }

  /** The grid's toolbar above it: the actions of the group (the common result actions by default). */
  public static void addGridHeaderComponent(@NotNull DataGrid grid, @Nullable VirtualFile file) {
    addGridHeaderComponent(grid, file, "Console.TableResult.Group");
  }

  public static void addGridHeaderComponent(@NotNull DataGrid grid, @Nullable VirtualFile file, @NotNull String actionGroupName) {
    EditorHeaderComponent header = new EditorHeaderComponent();
    header.add(ActionManager.getInstance().createActionToolbar("DataGrid", group(actionGroupName), true).getComponent(), BorderLayout.CENTER);
    grid.setTopComponent(header);
  }

  /** Writes the selected cells' values (the selected columns of the selected rows) with the extractor. */
  public static void extractSelectedValues(@NotNull DataGrid grid, @NotNull com.intellij.database.extractors.DataExtractor extractor,
                                           @NotNull com.intellij.database.util.CharOut out) {
    GridModel<DataConsumer.Row, DataConsumer.Column> model = grid.getDataModel(com.intellij.database.run.ui.DataAccessType.DATA_WITH_MUTATIONS);
    java.util.List<DataConsumer.Row> rows = new java.util.ArrayList<>();
    for (ModelIndex<DataConsumer.Row> row : grid.getSelectionModel().getSelectedRows().asIterable()) {
      DataConsumer.Row r = model.getRow(row);
      if (r != null) rows.add(r);
    }
    com.intellij.database.extractors.ExtractorsUtil.extract(out, getDbms(grid), model.getColumns(), extractor, rows,
                                                           grid.getSelectionModel().getSelectedColumns().asArray());
  }

  /**
   * The domain that a column's domain stands for: an identity domain's or a size-bound domain's wrapped domain, else
   * the domain itself.
   */
  public static @NotNull com.intellij.database.data.types.domain.Domain unwrap(@NotNull com.intellij.database.data.types.domain.Domain domain) {
    if (domain instanceof com.intellij.database.data.types.domain.CustomSuitabilityDomain custom) return unwrap(custom.getDelegate());
    return domain instanceof com.intellij.database.data.types.domain.IdentityDomain identity ? unwrap(identity.unwrap()) : domain;
  }
}
