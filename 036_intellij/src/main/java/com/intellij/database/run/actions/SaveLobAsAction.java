/*
 * Saves the value of the selected grid cell (a byte array, a string, or a remote CLOB or BLOB) to
 * a local file the user picks. update enables the action only when the grid is ready, the cell
 * holds a savable value, and the row can be found again, either through WHERE-clause columns or
 * because the model has exactly one row. actionPerformed asks for the target file and then fetches
 * the row again from the database. With no key columns and a single row, it reruns the query
 * around that row number. Otherwise MyTestRowCountRequest fetches at most two matching rows, and
 * only an exact single match leads MyRequest to fetch the row once more. saveObject then writes
 * the value in a progress task, waits for it, and posts a notification giving the size written.
 */
package com.intellij.database.run.actions;

import com.intellij.concurrency.AsyncFutureFactory;
import com.intellij.concurrency.AsyncFutureResult;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.Dbms;
import com.intellij.database.datagrid.DataBusGridDataHookUp;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.DatabaseGridDataHookUp;
import com.intellij.database.datagrid.GridModel;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.datagrid.mutating.ColumnQueryData;
import com.intellij.database.datagrid.mutating.RowQueryData;
import com.intellij.database.extractors.ExtractorsUtil;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.remote.jdbc.LobInfo;
import com.intellij.database.remote.jdbc.RemoteBlob;
import com.intellij.database.remote.jdbc.RemoteClob;
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.ide.actions.DeleteAction;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.fileChooser.FileSaverDescriptor;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWrapper;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SaveLobAsAction extends DeleteAction implements DumbAware, GridAction {
  private static final Logger LOG = Logger.getInstance(SaveLobAsAction.class);

  public SaveLobAsAction() {
    super(null, null, null);
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    DataGrid grid = e.getData(DatabaseDataKeys.DATA_GRID_KEY);
    if (grid == null) {
      e.getPresentation().setEnabled(false);
      // On a toolbar the button stays visible but disabled when there is no grid; anywhere else it
      // is hidden.
      e.getPresentation().setVisible(e.isFromActionToolbar());
      return;
    }
    GridModel<DataConsumer.Row, DataConsumer.Column> model = grid.getDataModel(DataAccessType.DATABASE_DATA);
    ModelIndex<DataConsumer.Column> selectedColumn = grid.getSelectionModel().getSelectedColumn();
    DataConsumer.Column column = model.getColumn(selectedColumn);
    Dbms dbms = DataGridUtil.getDbms(grid);
    // Mongo grids hide the action everywhere, toolbars included.
    if (dbms.isMongo()) {
      e.getPresentation().setEnabledAndVisible(false);
      return;
    }
    DasTable table = DataGridUtil.getDatabaseTable(grid);
    Object value = model.getValueAt(grid.getSelectionModel().getSelectedRow(), selectedColumn);
    // With no selected column, no key columns are found, so only a model holding a single row can
    // still qualify.
    List<DataConsumer.Column> columns = column == null ? Collections.emptyList()
                                                       : getWhereClauseColumns(column, dbms, table, model.getColumns());
    // Example: a plain String of 65 chars qualifies but one of 64 does not; a LobInfo of length 0
    // qualifies, a negative length does not; an empty byte array does not; any TextInfo qualifies.
    boolean visible = grid.isReady() && (columns.size() > 0 || model.getRowCount() == 1) &&
                      (value instanceof LobInfo && ((LobInfo)value).length >= 0 ||
                       value instanceof byte[] && ((byte[])value).length > 0 ||
                       value instanceof ObjectFormatter.ImageInfo && ((ObjectFormatter.ImageInfo)value).bytes != null ||
                       value instanceof ObjectFormatter.TextInfo ||
                       value instanceof String && ((String)value).length() > 64);
    e.getPresentation().setEnabled(visible);
    e.getPresentation().setVisible(visible || e.isFromActionToolbar());
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    DataGrid grid = e.getData(DatabaseDataKeys.DATA_GRID_KEY);
    if (project == null || grid == null) return;
    ModelIndex<DataConsumer.Row> row = grid.getSelectionModel().getSelectedRow();
    ModelIndex<DataConsumer.Column> selectedColumn = grid.getSelectionModel().getSelectedColumn();
    // An invalid row or column selection ends the action silently, before any dialog opens.
    if (!row.isValid(grid) || !selectedColumn.isValid(grid)) return;
    GridModel<DataConsumer.Row, DataConsumer.Column> model = grid.getDataModel(DataAccessType.DATABASE_DATA);
    Object value = model.getValueAt(row, selectedColumn);
    if (value == null) return;
    DataConsumer.Row originalRow = model.getRow(row);
    DataConsumer.Column column = model.getColumn(selectedColumn);
    if (originalRow == null || column == null) return;
    FileSaverDescriptor saverDescriptor = new FileSaverDescriptor(DatabaseBundle.message("dialog.title.save.data.as"),
                                                                        DatabaseBundle.message("label.save.data.in.local.file"));
    // The default file name is the sanitized column name plus the 1-based view row, e.g. column
    // photo on view row index 4 gives photo_5.
    VirtualFileWrapper wrapper = FileChooserFactory.getInstance().createSaveFileDialog(saverDescriptor, project).save((VirtualFile)null, FileUtil.sanitizeFileName(column.name) + "_" + (row.toView(grid).asInteger() + 1));
    // A null wrapper means the save dialog was cancelled.
    if (wrapper == null) return;

    DatabaseGridDataHookUp hookup = DataGridUtil.getDatabaseHookUp(grid);
    if (hookup == null) return;
    String name = DataGridUtil.getResultSetName(e);
    String query = hookup.getUnlimitedQueryText(true);
    DbDataSource system = DataGridUtil.getDatabaseSystem(grid);
    Dbms dbms = DataGridUtil.getDbms(grid);
    // The checks run after the data source and DBMS are fetched, so either lookup may run even
    // when the action stops here.
    if (name == null || query == null) return;

    DasTable table = DataGridUtil.getDatabaseTable(grid);
    List<DataConsumer.Column> columns = model.getColumns();
    List<DataConsumer.Column> whereClauseColumns = getWhereClauseColumns(column, dbms, table, columns);
    // With no key columns but a single-row model, the hookup's own query text is rerun,
    // constrained to one row starting at the row's original rowNum, instead of building a WHERE
    // condition.
    if (whereClauseColumns.size() == 0 && model.getRowCount() == 1) {
      DataRequest.Constraints constraints = DataRequest.newConstraints(originalRow.rowNum, 1, 0, hookup.getResultSetIndex());
      DataProducer producer = hookup.getMessageBus().getDataProducer();
      producer.processRequest(new DataRequest.RawQueryRequest(hookup, hookup.getQueryText(), constraints) {
        @Override
        public void setColumns(@NotNull DataRequest.Context context, int resultSetIndex, DataConsumer.@NotNull Column @NotNull [] columns, int firstRowNum) {
          // Stores the request's transaction marker on the hookup.
          hookup.setCurrentTx(context.txMarker);
        }

        @Override
        public void addRows(@NotNull DataRequest.Context context, List<DataConsumer.Row> rows) {
          // An empty result is reported with count 0, which getErrorText turns into the
          // table-changed message.
          if (rows.isEmpty()) {
            errorNotification(system, project, rows.size());
            return;
          }
          // Only the first received row is saved; extra rows are not checked on this path.
          saveObject(Objects.requireNonNull(ContainerUtil.getFirstItem(rows)), name, column, system, wrapper, project);
        }
      });
    }
    else {
      // Pairs each key column with its value from the grid row; these pairs become the conditions
      // of the follow-up query.
      List<ColumnQueryData> columnQueryDataList = ContainerUtil.map(whereClauseColumns, col -> new ColumnQueryData(col, col.getValue(originalRow)));
      RowQueryData rowQueryData = new RowQueryData(columnQueryDataList, ArrayUtilRt.EMPTY_INT_ARRAY, query);
      DataProducer producer = hookup.getMessageBus().getDataProducer();
      // The match count is checked first; the save itself is started only from that request's
      // completion callback.
      MyAbstractRequest request = new MyTestRowCountRequest(hookup, rowQueryData, system, name, column, wrapper, project, table);
      producer.processRequest(request);
    }
  }

  /**
   * Filters DbImplUtil's key columns, dropping the selected column itself. When there is no table
   * and the selected column is a row id, the predicate is false for every column, so the list is
   * empty.
   */
  @NotNull
  private static List<DataConsumer.Column> getWhereClauseColumns(@NotNull DataConsumer.Column column,
                                                                 @NotNull Dbms dbms,
                                                                 @Nullable DasTable table,
                                                                 @NotNull List<DataConsumer.Column> columns) {
    return ContainerUtil.filter(DbImplUtil.getWhereClauseColumns(table, columns, dbms),
                           col -> col != column && (table != null || !DbImplUtil.isRowId(column)));
  }

  private static void saveObject(@NotNull DataConsumer.Row row,
                                 @NotNull String resultSetName,
                                 @NotNull DataConsumer.Column column,
                                 @NotNull DasDataSource system,
                                 @NotNull VirtualFileWrapper wrapper,
                                 @NotNull Project project) {
    // A row with no value at the column index means the result set no longer matches the grid. Nothing
    // is written in that case.
    if (row.values.length <= column.columnNum) {
      String text = DatabaseBundle.message("notification.content.cannot.save.lob.data.table.structure.has.been.changed");
      DbUIUtil.createNotification(system, text, NotificationType.ERROR).notify(project);
      return;
    }

    // The future is set in the task's finally block, so the wait below ends on success, failure
    // and cancellation alike.
    AsyncFutureResult<Object> resultFuture = AsyncFutureFactory.getInstance().createAsyncFutureResult();
    AtomicBoolean errorOccurred = new AtomicBoolean(false);
    AtomicReference<Units> units = new AtomicReference<>();
    // The task is queued to the UI thread while this method blocks on the future, so the caller
    // must be off the event dispatch thread, or the queued task could never start.
    ApplicationManager.getApplication().invokeLater(() ->
      ProgressManager.getInstance().run(new Task.Backgroundable(project, DatabaseBundle.message("progress.title.saving.lob.data"), true) {
          @Override
          public boolean shouldStartInBackground() {
            // Returning false shows the task as a progress dialog instead of starting it in the
            // background.
            return false;
          }

          @Override
          public void run(@NotNull ProgressIndicator indicator) {
            // Recorded before writing, so a cancel deletes the file only when this task created
            // it.
            boolean fileExistedBeforeWriting = wrapper.exists();
            try {
              indicator.setText(DatabaseBundle.message("progress.text.saving", wrapper.getFile().getPath()));
              units.set(saveObjectInner(system, column.getValue(row), wrapper, indicator, project));
            }
            catch (ProcessCanceledException e) {
              errorOccurred.set(true);
              if (!fileExistedBeforeWriting) {
                wrapper.getFile().delete();
              }
              throw e;
            }
            catch (Exception e) {
              // saveObjectInner has already shown an error notification before rethrowing, so here
              // the failure is only flagged.
              errorOccurred.set(true);
            }
            finally {
              resultFuture.set(true);
            }
          }
        }
      ));
    try {
      resultFuture.get(); // wait operation complete / process cancelled
      Units units0 = units.get();
      // No success notification after an error or a cancel, or when no units came back because the
      // value had none of the four handled types.
      if (errorOccurred.get() || units0 == null) return;
      endNotification(resultSetName, system, wrapper, project, units0);
    }
    catch (Exception ignored) {
    }
  }

  /**
   * Builds the success message from the presentable size, the localized unit name and the result
   * set name, and links it to the saved file's path.
   */
  private static void endNotification(@NotNull String resultSetName, @NotNull DasDataSource system, @NotNull VirtualFileWrapper wrapper, @NotNull Project project, @NotNull Units units) {
    String message = DatabaseBundle.message("export.saved.from.to.message",
                                            ExtractorsUtil.getPresentableSize(units.count),
                                            units.getName(),
                                            resultSetName);
    DbUIUtil.createFileLinkNotification(project, system, message, NotificationType.INFORMATION, wrapper.getFile().getPath()).notify(project);
  }

  /**
   * Returns the amount written, as bytes for binary values and chars for text, or null when the
   * value matches no handled type. In that case the file has still been opened, so an empty file
   * is left.
   */
  @Nullable
  private static Units saveObjectInner(@NotNull DasDataSource system,
                                            @Nullable Object value,
                                            @NotNull VirtualFileWrapper wrapper,
                                            @NotNull ProgressIndicator indicator,
                                            @NotNull Project project) throws Exception {
    indicator.setIndeterminate(true);
    File file = wrapper.getFile();
    // Parent directories are created first, so a path in a new folder does not fail on open.
    FileUtil.createParentDirs(file);
    OutputStream stream = null;
    try {
      // FileOutputStream creates the file or truncates an existing one before anything is written.
      stream = new BufferedOutputStream(new FileOutputStream(file));
      if (value instanceof byte[]) {
        byte[] bytes = (byte[])value;
        stream.write(bytes);
        indicator.setText2(DatabaseBundle.message("progress.details.bytes.written", ExtractorsUtil.getPresentableSize(bytes.length)));
        return Units.bytes(bytes.length);
      }
      else if (value instanceof String) {
        String s = (String)value;
        // Strings are encoded as UTF-8; closing the writer also closes the underlying stream, and
        // the outer finally closes it again quietly.
        try (Writer w = new OutputStreamWriter(stream, StandardCharsets.UTF_8)) {
          w.write(s);
        }
        indicator.setText2(DatabaseBundle.message("progress.details.chars.written", ExtractorsUtil.getPresentableSize(s.length())));
        // The count is in UTF-16 chars, not in the bytes written to disk.
        return Units.chars(s.length());
      }
      else if (value instanceof RemoteClob) {
        RemoteClob clob = (RemoteClob)value;
        try {
          try (Writer writer = new OutputStreamWriter(stream, StandardCharsets.UTF_8)) {
            // A known positive length switches the indicator to a fraction; a length of zero or
            // below keeps it indeterminate, and negative lengths are read in fixed chunks until an
            // empty string comes back.
            long length = clob.length();
            if (length > 0) {
              indicator.setIndeterminate(false);
            }
            int offset = 0;
            while (true) {
              indicator.checkCanceled();
              if (length > 0) {
                double fraction = offset / (double)length;
                indicator.setFraction(fraction);
                indicator.setText2(DatabaseBundle.message("progress.details.chars.size.written", ExtractorsUtil.getPresentableSize(offset),
                                                          ExtractorsUtil.getPresentableSize(length), (int)(100.0 * fraction)));
              }
              else {
                indicator.setText2(DatabaseBundle.message("progress.details.chars.size.written.text", ExtractorsUtil.getPresentableSize(offset)));
              }
              // LOB positions are 1-based, hence offset + 1. Example: for a length of 50000,
              // chunks of 20480, 20480 and 9040 are read, and the next request asks for 0 chars,
              // gets an empty string and returns chars(50000).
              String s = clob.getSubString(offset + 1, length < 0 ? 20480 : Math.min((int)(length - offset), 20480));
              if (s.length() == 0) {
                writer.close();
                return Units.chars(offset);
              }
              writer.write(s);
              offset += s.length();
            }
          }
        }
        finally {
          // The CLOB is freed whether the copy ends normally, fails or is cancelled.
          JdbcNativeUtil.performSafe(clob::free);
        }
      }
      else if (value instanceof RemoteBlob) {
        RemoteBlob blob = (RemoteBlob)value;
        try {
          long length = blob.length();
          if (length > 0) {
            indicator.setIndeterminate(false);
            indicator.setText(DatabaseBundle.message("progress.text.saving", file.getPath()));
          }
          int offset = 0;
          while (true) {
            indicator.checkCanceled();
            if (length > 0) {
              double fraction = offset / (double)length;
              indicator.setFraction(fraction);
              indicator.setText2(DatabaseBundle.message("progress.details.bytes.written.message", ExtractorsUtil.getPresentableSize(offset),
                                                        ExtractorsUtil.getPresentableSize(length), (int)(100.0 * fraction)));
            }
            else {
              indicator.setText2(DatabaseBundle.message("progress.details.bytes.size.written.message", ExtractorsUtil.getPresentableSize(offset)));
            }
            // With a known length, the end is reached when the remaining count hits 0, with no
            // extra fetch. Example: length 30000 reads 20480, then 9520, then returns
            // bytes(30000).
            int chunkLength = length < 0 ? 20480 : Math.min((int)(length - offset), 20480);
            if (chunkLength == 0) return Units.bytes(offset);
            byte[] bytes = blob.getBytes(offset + 1, chunkLength);
            // An empty chunk also ends the copy, which covers unknown lengths and LOBs shorter
            // than reported.
            if (bytes.length == 0) return Units.bytes(offset);
            stream.write(bytes);
            offset += bytes.length;
          }
        }
        finally {
          // The BLOB is freed whether the copy ends normally, fails or is cancelled.
          JdbcNativeUtil.performSafe(blob::free);
        }
      }
    }
    catch (Exception e) {
      // Line breaks in the stack trace become <br> so the notification renders them. The exception
      // is rethrown so the task marks the save as failed.
      String parsed = ExceptionUtil.getUserStackTrace(e, LOG).replace("\n", "<br>\n");
      String text = DatabaseBundle.message("notification.content.cannot.save.lob.data", parsed);
      DbUIUtil.createNotification(system, text, NotificationType.ERROR).notify(project);
      throw e;
    }
    finally {
      // Close errors are ignored so they cannot replace the result or an exception already thrown.
      if (stream != null) {
        try {
          stream.close();
        }
        catch (Exception ignored) {}
      }
    }
    return null;
  }

  private static void errorNotification(@NotNull DasDataSource system, @NotNull Project project, int rowCount) {
    String text = getErrorText(rowCount);
    DbUIUtil.createNotification(system, text, NotificationType.ERROR).notify(project);
  }

  @NotNull
  private static String getErrorText(int rowCount) {
    String report = "table has been changed";
    if (rowCount != 0) {
      report = "ambiguous query result (" + rowCount + " rows received)";
    }
    String s = String.format("Cannot save LOB data: %s", report);
    return s;
  }

  /**
   * Base for the condition queries: conditions come from RowQueryData, constraints start at row 0
   * with the given row limit on the hookup's result set index, and setColumns stores the
   * transaction marker on the hookup. checkRowCount only notifies, so each subclass must still
   * stop on a wrong count itself.
   */
  private abstract static class MyAbstractRequest extends DataRequest.ConditionQueryRequest {
    protected final DasDataSource mySystem;
    protected final Project myProject;
    protected final DataBusGridDataHookUp myHookUp;

    protected MyAbstractRequest(@NotNull DataBusGridDataHookUp hookUp,
                                @NotNull RowQueryData rowQueryData,
                                @NotNull DasDataSource system,
                                @NotNull Project project,
                                @Nullable DasTable table,
                                int rowLimit) {
      super(hookUp, rowQueryData, DataRequest.newConstraints(0, rowLimit, 0, hookUp.getResultSetIndex()), table);
      myHookUp = hookUp;
      mySystem = system;
      myProject = project;
    }

    @Override
    public void setColumns(@NotNull DataRequest.Context context, int resultSetIndex, DataConsumer.@NotNull Column @NotNull [] columns, int firstRowNum) {
      myHookUp.setCurrentTx(context.txMarker);
    }

    void checkRowCount(@NotNull List<DataConsumer.Row> rows) {
      if (rows.size() != 1) {
        errorNotification(mySystem, myProject, rows.size());
      }
    }
  }

  /**
   * Final fetch with a row limit of 1; saves the value only when exactly one row arrives.
   */
  private static class MyRequest extends MyAbstractRequest {

    private final String myResultSetName;
    private final DataConsumer.Column myColumn;
    private final VirtualFileWrapper myWrapper;

    protected MyRequest(@NotNull DataBusGridDataHookUp hookUp,
                        @NotNull DasDataSource system,
                        @NotNull String resultSetName,
                        @NotNull RowQueryData rowQueryData,
                        @NotNull DataConsumer.Column column,
                        @NotNull VirtualFileWrapper wrapper,
                        @NotNull Project project,
                        @Nullable DasTable table) {
      super(hookUp, rowQueryData, system, project, table, 1);
      myResultSetName = resultSetName;
      myColumn = column;
      myWrapper = wrapper;
    }

    @Override
    public void addRows(@NotNull DataRequest.Context context, List<DataConsumer.Row> rows) {
      checkRowCount(rows);
      DataConsumer.Row row = ContainerUtil.getFirstItem(rows);
      // Needed because checkRowCount reports a wrong count but does not stop this method.
      if (row == null || rows.size() != 1) return;

      saveObject(row, myResultSetName, myColumn, mySystem, myWrapper, myProject);
    }
  }

  /**
   * Collects rows across all addRows calls with a limit of two, which is enough to tell one match
   * from several. It decides only in afterLastRowAdded, once the full result is in.
   */
  private static class MyTestRowCountRequest extends MyAbstractRequest {

    private final List<DataConsumer.Row> myRows;
    private final String myResultSetName;
    private final DataConsumer.Column myColumn;
    private final VirtualFileWrapper myWrapper;

    protected MyTestRowCountRequest(@NotNull DataBusGridDataHookUp hookUp,
                                    @NotNull RowQueryData rowQueryData,
                                    @NotNull DasDataSource system,
                                    @NotNull String resultSetName,
                                    @NotNull DataConsumer.Column column,
                                    @NotNull VirtualFileWrapper wrapper,
                                    @NotNull Project project,
                                    @Nullable DasTable table) {
      super(hookUp, rowQueryData, system, project, table, 2);
      myResultSetName = resultSetName;
      myColumn = column;
      myWrapper = wrapper;
      myRows = new ArrayList<>();
    }

    @Override
    public void addRows(@NotNull DataRequest.Context context, List<DataConsumer.Row> rows) {
      myRows.addAll(rows);
    }

    @Override
    public void afterLastRowAdded(@NotNull DataRequest.Context context, int totalRowCount) {
      checkRowCount(myRows);
      if (myRows.size() != 1) return;

      // Reuses the same conditions and table for the second query, which fetches the row that is
      // actually saved.
      MyRequest request = new MyRequest(myHookUp, mySystem, myResultSetName, rowQueryData, myColumn, myWrapper, myProject, table);
      DataProducer producer = myHookUp.getMessageBus().getDataProducer();
      producer.processRequest(request);
    }
  }

  /**
   * Amount written plus its localized unit name; bytes or chars is chosen by the branch in
   * saveObjectInner that wrote the value.
   */
  private abstract static class Units {
    private final int count;

    private Units(int count) {
      this.count = count;
    }

    @NotNull
    abstract String getName();

    @NotNull
    static Units bytes(int count) {
      return new Units(count) {
        @NotNull
        @Override
        String getName() {
          return DatabaseBundle.message("export.unit.byte", count);
        }
      };
    }

    @NotNull
    static Units chars(int count) {
      return new Units(count) {
        @NotNull
        @Override
        String getName() {
          return DatabaseBundle.message("export.unit.char", count);
        }
      };
    }
  }
}
