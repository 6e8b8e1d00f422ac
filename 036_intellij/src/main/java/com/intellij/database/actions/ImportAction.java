/*
 * Lets the user import data into a database element from a CSV file, a data grid's result, or
 * another table, through one import dialog. Each entry point fills an ImportInfo.Builder with a
 * producer name, an input type and sometimes columns and rows, picks a target element and ends in
 * showDialog. showPreviewDialog then builds a schema-editor model and an ImportEditorContext, and
 * the input type builds the dialog's panel from that context. The context registers itself on the
 * builder, so later code can reach the target, namespace, editor caps and table list through it.
 * The builder-based showDialog turns any exception raised while preparing the dialog into an error
 * notification.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.DatabaseNotifications;
import com.intellij.database.Dbms;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.csv.CsvFileType;
import com.intellij.database.csv.CsvFormat;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.CsvDocumentDataHookUp;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.DatabaseGridDataHookUp;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.datagrid.GridModel;
import com.intellij.database.datagrid.GridPagingModel;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dbimport.AbstractDataInputType;
import com.intellij.database.dbimport.CachedDataInputType;
import com.intellij.database.dbimport.DatabaseInputType;
import com.intellij.database.dbimport.ImportDialog;
import com.intellij.database.dbimport.ImportInfo;
import com.intellij.database.dbimport.ImportManager;
import com.intellij.database.dbimport.ImportType;
import com.intellij.database.dbimport.ImportUtil;
import com.intellij.database.dbimport.ReaderTask;
import com.intellij.database.dbimport.csv.CsvInputType;
import com.intellij.database.dbimport.ui.ImportPanel;
import com.intellij.database.dbimport.ui.component.ImportComponent;
import com.intellij.database.dump.DumpHandler;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbTable;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.schemaEditor.SchemaEditor;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.schemaEditor.model.DeNamespace;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.util.SearchPath;
import com.intellij.database.view.DatabaseView;
import com.intellij.database.view.editors.DatabaseEditorCapabilities;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.ui.AbstractDbRefactoringDialog;
import com.intellij.database.view.ui.DbRefactoringHelper;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImportAction extends DumbAwareAction {
  /**
   * 1024 * 1024 = 1,048,576, the count passed to every CsvInputType this class creates.
   */
  private static final int CHAR_COUNT = 1024 * 1024;

  @Override
  public void update(@NotNull AnActionEvent e) {
    // The action is shown and enabled only when the selection resolves to one element that
    // ImportUtil accepts as an import target.
    DbElement item = DatabaseView.getSelectedElementsNoGroups(e.getDataContext(), true).single();
    e.getPresentation().setEnabledAndVisible(item != null && ImportUtil.canBeConsumer(item));
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    DbElement item = DatabaseView.getSelectedElementsNoGroups(e.getDataContext(), true).single();
    if (item == null) return;
    Project project = e.getRequiredData(CommonDataKeys.PROJECT);
    // The arguments allow single files and archives, and entries inside archives, but not folders
    // or multiple selection, which is why getFile later unwraps archive roots.
    FileChooserDescriptor descriptor = new FileChooserDescriptor(true, false, true, true, true, false);
    // The callback runs only if the user picks a file; cancelling the chooser ends the action with
    // no dialog.
    FileChooser.chooseFile(descriptor, project, null, file -> showDialog(project, item, file));
  }

  public static void showDialog(@NotNull Project project,
                                @NotNull DbElement element,
                                @NotNull VirtualFile file) {
    // For an archive this is a data entry inside it; for any other file it is the file itself.
    VirtualFile realFile = getFile(file);
    // to get current file contents
    FileDocumentManager.getInstance().saveAllDocuments();
    // The entry's name becomes the producer name, from which ImportEditorContext later derives a
    // new table name.
    showDialog(project, element, realFile.getName(),
               new CsvInputType(realFile, CHAR_COUNT));
  }

  public static void showDialog(@NotNull Project project,
                                @NotNull DbElement element,
                                @NotNull String name,
                                @NotNull InputType type) {
    showDialog(project, new ImportInfo.Builder().producerName(name).inputType(type), element);
  }

  public static void showDialog(@NotNull Project project,
                                @NotNull ImportInfo.Builder builder,
                                @NotNull DbElement element) {
    // The handler collects the exception only so that its summary can be used as the notification
    // text.
    ErrorHandler handler = new ErrorHandler();
    Dbms dbms = DbImplUtil.getDbms(element);
    try {
      showPreviewDialog(builder, dbms, element);
    }
    catch (Exception exception) {
      // Nothing is rethrown, so callers never see failures from showPreviewDialog through this
      // path.
      handler.addError(null, exception);
      DatabaseNotifications.DATABASE_VIEW_GROUP.createNotification(
          DatabaseBundle.message("action.DatabaseView.Import.title"), handler.getSummary(),
          NotificationType.ERROR, null
      ).notify(project);
    }
  }

  /**
   * Throws instead of reporting, so callers other than showDialog must handle failures themselves.
   */
  public static void showPreviewDialog(@NotNull ImportInfo.Builder builder,
                                       @NotNull Dbms dbms,
                                       @NotNull DbElement consumer) throws Exception {
    // Parent of the dialog's disposable; it is also exposed through the context to code that needs
    // the dialog's lifetime.
    Disposable disposable = Disposer.newDisposable();
    // May be null for an unsupported target; the requireNonNull below then throws, and showDialog
    // reports it.
    ImportType importType = ImportType.of(consumer);

    DatabaseEditorContext context = DbRefactoringHelper.createContext(consumer, null, false);
    // With no refactoring context the method returns quietly and no dialog or notification
    // appears.
    if (context == null) {
      return;
    }
    DeModel deModel = AbstractDbRefactoringDialog.createModel(context);
    DasModel dasModel = consumer.getDataSource().getModel();
    // Uses the target's top namespace if it is a BasicNamespace, otherwise the model's current
    // root namespace; if neither is one, the context gets a null namespace.
    BasicNamespace consumerNamespace = ObjectUtils.tryCast(DbImplUtil.unwrap(DbImplUtil.getTopSingleNamespace(consumer)), BasicNamespace.class);
    if (consumerNamespace == null) {
      consumerNamespace = ObjectUtils.tryCast(dasModel.getCurrentRootNamespace(), BasicNamespace.class);
    }
    DeNamespace namespace = getNamespace(deModel, dasModel, consumerNamespace);
    // Chooses the editor caps for creating a new table or for editing an existing one, matching
    // the import type.
    boolean created = Objects.requireNonNull(importType).isTableCreated();
    DatabaseEditorCapabilities.TableEditorCaps caps = SchemaEditor.forDbms(dbms).getDbEditorCaps().getTableEditorCaps(created);
    // Must be set before the context and panel are built, because getTableName and panel
    // components read the import type from the builder.
    builder.importType(Objects.requireNonNull(importType));
    ImportEditorContext modelContext = new ImportEditorContext(context, caps, builder, consumer, deModel, disposable, namespace);
    // The panel is built from the context's builder, so input type, producer name and import type
    // must already be on it.
    ImportPanel panel = builder.getInputType().getImportPanel(modelContext);
    ImportDialog dialog = new ImportDialog(modelContext, panel);
    // Disposing the parent disposable also disposes the dialog.
    Disposer.register(disposable, dialog.getDisposable());
    dialog.show();
  }

  private static @NotNull VirtualFile getFile(@NotNull VirtualFile file) {
    // Returns null when the file is not an archive, so ordinary files pass through unchanged.
    VirtualFile root = JarFileSystem.getInstance().getJarRootForLocalFile(file);
    if (root == null) return file;
    // A synchronous, recursive refresh of the archive root, so getChildren sees the archive's
    // current entries.
    VfsUtil.markDirtyAndRefresh(false, true, true, root);
    // Only the archive's top-level entries are searched: a .csv first, then a .txt, then any
    // non-directory entry; if none is found the archive itself is returned.
    VirtualFile realFile = find(root.getChildren(), "csv", "txt");
    return realFile == null ? file : realFile;
  }

  /**
   * Only the first entry matching each extension is checked; if that entry is a directory, the
   * extension is skipped even if a later entry matches. Example: with entries "a.csv/" (a folder)
   * and "b.txt", the result is b.txt.
   */
  private static @Nullable VirtualFile find(VirtualFile @Nullable [] files, String @NotNull ... extensions) {
    if (files == null) return null;
    for (String extension : extensions) {
      VirtualFile fileWithExtension = ContainerUtil.find(files, it -> StringUtil.equalsIgnoreCase(it.getExtension(), extension));
      if (fileWithExtension != null && !fileWithExtension.isDirectory()) {
        return fileWithExtension;
      }
    }
    // Fallback when no extension matches; returns null if every entry is a directory or the array
    // is empty.
    return ContainerUtil.find(files, it -> !it.isDirectory());
  }

  private static @Nullable DeNamespace getNamespace(@NotNull DeModel model,
                                                    @NotNull DasModel dasModel,
                                                    @Nullable BasicNamespace consumerNamespace) {
    // Copies the namespace from the database model into the schema-editor model so that new tables
    // can be created inside it.
    return consumerNamespace == null ? null : (DeNamespace)model.getExportHelper().exportDeep(dasModel, consumerNamespace, false);
  }

  /**
   * Source of the data to import; it builds both the reader input and the dialog panel for its
   * kind of data.
   */
  public interface InputType {
    @NotNull
    ReaderTask.Input createInput(@NotNull ImportInfo info) throws IOException;

    /**
     * Visibility is checked once, against the builder's state when the panel is created.
     */
    default @NotNull ImportPanel getImportPanel(@NotNull ImportEditorContext context) throws Exception {
      ImportInfo.Builder builder = context.getBuilder();
      List<ImportComponent<?, ?>> components = ContainerUtil.filter(getComponents(context), it -> it.isVisible(builder));
      return new ImportPanel(components, context);
    }

    @NotNull List<ImportComponent<?, ?>> getComponents(@NotNull ImportEditorContext context) throws Exception;

    @Nullable
    DasDataSource getProducerSystem();

    @NotNull
    @Nls
    @NlsContexts.DialogTitle
    String getDialogTitle();

    @NotNull
    Dbms getDbms();

    /**
     * rows may be null when the input type has no rows in memory.
     */
    @NotNull
    DeTable createNewTable(@NotNull ImportEditorContext context,
                           @NotNull List<? extends ColumnDescriptor> columns,
                           @Nullable List<DataConsumer.Row> rows);
  }

  /**
   * Copies project, dbms, model, data source, search path and file from the refactoring context,
   * and adds the import-specific state the dialog needs.
   */
  public static class ImportEditorContext extends DatabaseEditorContext {
    private final DatabaseEditorCapabilities.TableEditorCaps myCaps;
    private final ImportManager myManager;
    private final ImportInfo.Builder myBuilder;
    private final DbElement myElement;
    private final DeModel myDeModel;
    private final Disposable myDisposable;
    private final DeNamespace myNamespace;
    /**
     * Captured once at construction and used only for name clash checks.
     */
    private final List<DbTable> myTables;
    /**
     * Lazily computed by getTableName and kept for the rest of the context's life.
     */
    private String myTableName;

    public ImportEditorContext(@NotNull DatabaseEditorContext context,
                               @NotNull DatabaseEditorCapabilities.TableEditorCaps caps,
                               @NotNull ImportInfo.Builder builder,
                               @NotNull DbElement element,
                               @NotNull DeModel deModel,
                               @NotNull Disposable disposable,
                               @Nullable DeNamespace namespace) {
      super(context.getProject(), context.getDbms(),
            context.getModel(), context.getDataSource(),
            context.getSearchPath(), context.getVirtualFile(), null);
      myCaps = caps;
      // The import manager depends on both the dbms and the connected database's version.
      myManager = ImportManager.of(context.getDbms(), DbImplUtil.getDatabaseVersion(getDataSource()));
      myBuilder = builder;
      myElement = element;
      myDeModel = deModel;
      myDisposable = disposable;
      myNamespace = namespace;
      // Must come after myElement is assigned, since getContextTables reads it.
      myTables = getContextTables();
      // Puts this context on the builder; it runs last, so every field is already set.
      builder.editorContext(this);
    }

    public @NotNull ImportInfo.Builder getBuilder() {
      return myBuilder;
    }

    public @NotNull DbElement getElement() {
      return myElement;
    }

    public @NotNull DeModel getDeModel() {
      return myDeModel;
    }

    public @Nullable DeNamespace getNamespace() {
      return myNamespace;
    }

    public @NotNull Disposable getDisposable() {
      return myDisposable;
    }

    public @NotNull ImportManager getManager() {
      return myManager;
    }

    public @NotNull DatabaseEditorCapabilities.TableEditorCaps getCaps() {
      return myCaps;
    }

    /**
     * The name is computed on the first call and then cached, so later changes to the builder's
     * import type or producer name do not change it.
     */
    public @NotNull String getTableName() {
      String name;
      if (myTableName == null) {
        myTableName = name = getTableNameInternal();
      }
      else {
        name = myTableName;
      }
      return name;
    }

    public boolean isTableExists(@NotNull String name) {
      return ContainerUtil.exists(myTables, DasUtil.byName(name));
    }

    private @NotNull String getTableNameInternal() {
      // When the import does not create a table, the target element's own name is used.
      if (!myBuilder.getImportType().isTableCreated()) {
        return myElement.getName();
      }
      // The producer's file extension is dropped and a numeric suffix is added until the name is
      // free. Example: for "sales.csv" with tables sales and sales_1 present, the result is
      // sales_2.
      String name = FileUtilRt.getNameWithoutExtension(myBuilder.getProducerName());
      String result = name;
      for (int i = 1; isTableExists(result); i++) {
        result = name + "_" + i;
      }
      return result;
    }

    /**
     * Empty when the target is itself a table or has no top namespace; otherwise the visible
     * tables under that namespace.
     */
    private @NotNull List<DbTable> getContextTables() {
      DasNamespace namespace = DbImplUtil.getTopSingleNamespace(myElement);
      return namespace == null || myElement instanceof DbTable
             ? ContainerUtil.emptyList()
             : DbImplUtil.traverseVisibleObjects(myElement.getDataSource()).withRoot(namespace).filter(DbTable.class).toList();
    }
  }

  /**
   * Imports what a data grid shows, either a CSV document grid or a database result grid, into a
   * target chosen in a dialog.
   */
  public static class ImportTable extends DumbAwareAction {
    @Override
    public void update(@NotNull AnActionEvent e) {
      DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
      String name = grid == null ? null : getProducerName(e);
      // Passes allowCache false, so update never copies the grid's rows just to decide enablement.
      InputType type = grid == null ? null : getInputType(e, false);
      // A database model with no columns keeps the action disabled.
      boolean isEmpty = grid != null && grid.getDataModel(DataAccessType.DATABASE_DATA).getColumnCount() == 0;
      // CSV input also needs the format from the CSV hookup; other input types don't.
      boolean hasFormatIfNeeded = !(type instanceof CsvInputType) || getFormat(grid) != null;
      e.getPresentation().setEnabled(!isEmpty && name != null && type != null && hasFormatIfNeeded);
      // The action is always visible and only its enablement changes.
      e.getPresentation().setVisible(true);
      // Result-set inputs get the "import table" wording; CSV files get the "import to database"
      // wording.
      e.getPresentation().setText(
        type instanceof AbstractDataInputType
        ? DatabaseBundle.message("action.Console.TableResult.ImportTable.text")
        : DatabaseBundle.message("action.FileEditor.ImportToDatabase.text")
      );
      e.getPresentation().setDescription(
        type instanceof AbstractDataInputType
        ? DatabaseBundle.message("action.Console.TableResult.ImportTable.description")
          : DatabaseBundle.message("action.FileEditor.ImportToDatabase.description")
      );
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
      if (grid == null) return;
      List<DataConsumer.Column> cols = ImportUtil.getColumns(grid);
      String name = getProducerName(e);
      // allowCache true lets a small, complete result be imported from the rows in memory instead
      // of running the query again.
      InputType type = getInputType(e, true);
      if (name == null || type == null) return;
      ImportInfo.Builder builder = new ImportInfo.Builder()
        .producers(cols)
        .visibleProducers(ImportUtil.getVisibleColumns(grid))
        .rows(ImportUtil.getRows(grid))
        .inputType(type)
        .producerName(name)
        .csvFormat(getFormat(grid));
      DasTable table = DataGridUtil.getDatabaseTable(grid);
      // Preselects the grid's table as the target when it is a DbElement.
      ImportUtil.ChooseTargetDialog dialog = new ImportUtil.ChooseTargetDialog(
        Objects.requireNonNull(e.getProject()), ObjectUtils.tryCast(table, DbElement.class)
      );
      if (!dialog.showAndGet()) return;
      DbElement element = dialog.getChosenElement();
      if (element != null) {
        showDialog(Objects.requireNonNull(e.getProject()), builder, element);
      }
    }

    @Nullable
    private static CsvFormat getFormat(@NotNull DataGrid grid) {
      CsvDocumentDataHookUp hookup = ObjectUtils.tryCast(grid.getDataHookup(), CsvDocumentDataHookUp.class);
      return hookup == null ? null : hookup.getFormat();
    }

    /**
     * Dispatches on the grid's hookup: CSV documents give a CsvInputType, database grids give a
     * query-based or cached input.
     */
    private static @Nullable InputType getInputType(@NotNull AnActionEvent e, boolean allowCache) {
      return compute(e, new Computable<InputType>() {
        @Override
        public InputType csv(@NotNull VirtualFile file) {
          return new CsvInputType(file, CHAR_COUNT);
        }

        @Override
        public @Nullable InputType database(@Nullable DbTable table,
                                            @NotNull DataGrid grid,
                                            @Nullable JdbcConsole console) {
          DbDataSource source = DataGridUtil.getDatabaseSystem(grid);
          LocalDataSource delegate = DbImplUtil.getMaybeLocalDataSource(source);
          // Both the data source and its local delegate are required; otherwise there is no input
          // type and the action stays disabled.
          if (source == null || delegate == null) return null;
          // The cast holds because compute calls database only for a DatabaseGridDataHookUp.
          DatabaseGridDataHookUp databaseHookUp = (DatabaseGridDataHookUp)grid.getDataHookup();
          // The query text without a row limit, so a re-run import can read the whole result.
          String text = databaseHookUp.getUnlimitedQueryText(true);
          SearchPath path = databaseHookUp instanceof DataRequest.CustomSearchPathOwner ? ((DataRequest.CustomSearchPathOwner)databaseHookUp).getSearchPath() : null;
          String name = DataGridUtil.getResultSetName(e);
          GridPagingModel<DataConsumer.Row, DataConsumer.Column> pageModel = grid.getDataHookup().getPageModel();
          GridModel<DataConsumer.Row, DataConsumer.Column> model = grid.getDataModel(DataAccessType.DATABASE_DATA);
          // Rows are cached only when caching is allowed, the result fits on one page, and no
          // value is truncated. Example: a result split over two pages fails isLastPage on page
          // one, so the query is run again.
          return text == null || name == null ? null :
                 //do not cache large result sets
                 !allowCache || !pageModel.isFirstPage() || !pageModel.isLastPage() || DumpHandler.GridHandler.hasTruncatedData(model.getColumns(), model.getRows())
                 ? new DatabaseInputType(delegate, source, name, text, source.getProject(), path, table)
                 : new CachedDataInputType(source, delegate, name, rows(grid), table);
        }

        // Reads the model with mutations, so pending grid edits are imported; each row becomes an
        // Object[] in column order.
        private @NotNull List<Object[]> rows(@NotNull DataGrid grid) {
          GridModel<DataConsumer.Row, DataConsumer.Column> model = grid.getDataModel(DataAccessType.DATA_WITH_MUTATIONS);
          List<DataConsumer.Row> rows = model.getRows();
          List<DataConsumer.Column> columns = model.getColumns();
          return ContainerUtil.map(rows, row -> ContainerUtil.map(columns, column -> column.getValue(row)).toArray());
        }
      });
    }

    @Nullable
    private static String getProducerName(@NotNull AnActionEvent e) {
      // The file name for CSV grids, the result set name for database grids.
      return compute(e, new Computable<String>() {
        @Override
        public String csv(@NotNull VirtualFile file) {
          return file.getName();
        }

        @Override
        public String database(@Nullable DbTable table, @NotNull DataGrid grid, @Nullable JdbcConsole console) {
          return DataGridUtil.getResultSetName(e);
        }
      });
    }

    /**
     * Returns null when there is no grid, it isn't ready, the CSV document has no backing file, a
     * database grid has neither console nor table, or the hookup is of another kind.
     */
    private static @Nullable <T> T compute(@NotNull AnActionEvent e, @NotNull Computable<T> computable) {
      DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
      if (grid == null || !grid.isReady()) return null;
      GridDataHookUp<DataConsumer.Row, DataConsumer.Column> hookup = grid.getDataHookup();
      if (hookup instanceof CsvDocumentDataHookUp) {
        Document document = ((CsvDocumentDataHookUp)hookup).getDocument();
        VirtualFile file = FileDocumentManager.getInstance().getFile(document);
        return file == null ? null : computable.csv(file);
      }
      else if (hookup instanceof DatabaseGridDataHookUp) {
        DbTable table = ObjectUtils.tryCast(DataGridUtil.getDatabaseTable(grid), DbTable.class);
        JdbcConsole console = JdbcConsole.findConsole(e);
        return console == null && table == null ? null : computable.database(table, grid, console);
      }
      return null;
    }

    /**
     * One callback per grid kind, so getInputType and getProducerName share the dispatch in
     * compute.
     */
    private interface Computable<T> {
      @Nullable
      T csv(@NotNull VirtualFile file);

      @Nullable
      T database(@Nullable DbTable table, @NotNull DataGrid grid, @Nullable JdbcConsole console);
    }
  }

  /**
   * Copies a selected table into another target by using the table itself as the data source of
   * the import.
   */
  public static class CopyTable extends DumbAwareAction {
    @Override
    public void update(@NotNull AnActionEvent e) {
      DbElement item = DatabaseView.getSelectedElementsNoGroups(e.getDataContext(), true).single();
      // item may be null here; canBeProducer decides enablement for that case too.
      e.getPresentation().setEnabledAndVisible(ImportUtil.canBeProducer(item));
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      DbElement item = DatabaseView.getSelectedElementsNoGroups(e.getDataContext(), true).single();
      if (item == null) return;
      DbTable producer = (DbTable)item;
      DbDataSource source = producer.getDataSource();
      // Throws if the table's data source has no local delegate.
      LocalDataSource delegate = Objects.requireNonNull(DbImplUtil.getMaybeLocalDataSource(source));
      ImportInfo.Builder builder = new ImportInfo.Builder()
        .producerName(producer.getName())
        .inputType(new DatabaseInputType(delegate, source, producer, producer.getProject()));
      // The target dialog opens with the source table preselected.
      ImportUtil.ChooseTargetDialog dialog = new ImportUtil.ChooseTargetDialog(producer.getProject(), producer);
      if (!dialog.showAndGet()) return;
      DbElement element = dialog.getChosenElement();
      if (element != null) {
        showDialog(producer.getProject(), builder, element);
      }
    }
  }

  /**
   * Imports the CSV file in the current context into a database element picked from a dialog.
   */
  public static class ImportFileToDatabaseAction extends DumbAwareAction {
    @Override
    public void update(@NotNull AnActionEvent e) {
      VirtualFile file = e.getData(CommonDataKeys.VIRTUAL_FILE);
      // Enabled only for files of the CSV file type.
      e.getPresentation().setEnabledAndVisible(file != null && file.getFileType() == CsvFileType.INSTANCE);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Project project = e.getData(CommonDataKeys.PROJECT);
      VirtualFile file = e.getData(CommonDataKeys.VIRTUAL_FILE);
      VirtualFile realFile = file == null ? null : getFile(file);
      if (realFile == null || project == null) return;

      // No target is preselected; the user picks one in the dialog.
      ImportUtil.ChooseTargetDialog dialog = new ImportUtil.ChooseTargetDialog(project, null);
      if (!dialog.showAndGet()) return;
      DbElement element = dialog.getChosenElement();
      if (element != null) {
        // to get current file contents
        FileDocumentManager.getInstance().saveAllDocuments();
        showDialog(project, element, realFile);
      }
    }
  }
}
