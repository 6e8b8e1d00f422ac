/*
 * Provides the database view's schema-editing actions: dropping objects, removing data sources,
 * adding tables, columns, indexes and keys, batch index edits, object comments, and creating or
 * modifying objects. Each action's update() reads the current selection and enables the action
 * only when the element can be connected to, can be modified, and the DBMS editor or script
 * generator reports the needed capability. Its actionPerformed() reads the selection again and
 * opens either a table dialog or a DatabaseScriptDialog whose script preview comes from a
 * generator or task builder. The three drop paths share DeleteProvider2.showDialogAndRun, and the
 * key and index actions share getTableAndColumns. Removing data sources runs inside a write
 * command as an undoable action.
 */
package com.intellij.database.actions;

import com.google.common.collect.ImmutableMap;
import com.intellij.CommonBundle;
import com.intellij.database.Dbms;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dbimport.DataImporter;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.ElementDelta;
import com.intellij.database.model.MemoryTextStorage;
import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.ModelHelper;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicMateNamespace;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMixinElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.basic.BasicTableColumn;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.psi.DbColumn;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbIndex;
import com.intellij.database.psi.DbNamespaceImpl;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbTable;
import com.intellij.database.psi.DbTableChild;
import com.intellij.database.psi.DbTableKey;
import com.intellij.database.schemaEditor.DbObjectEditorFactory;
import com.intellij.database.schemaEditor.SchemaEditor;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.database.script.CompositeText;
import com.intellij.database.script.DbSrcMigration;
import com.intellij.database.script.generator.CustomScriptingOptions;
import com.intellij.database.script.generator.ScriptCategory;
import com.intellij.database.script.generator.ScriptGenerators;
import com.intellij.database.script.generator.ScriptingAlterTaskBuilder;
import com.intellij.database.script.generator.ScriptingCapabilities;
import com.intellij.database.script.generator.ScriptingOptionStatic;
import com.intellij.database.script.generator.ScriptingOptions;
import com.intellij.database.script.generator.ScriptingSingleModelTaskBuilder;
import com.intellij.database.script.generator.ScriptingTask;
import com.intellij.database.script.generator.ScriptingTaskBuilder;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.BasicPaths;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.util.SearchPath;
import com.intellij.database.util.Version;
import com.intellij.database.view.CommentQueryGenerator;
import com.intellij.database.view.DatabaseRefactoringHandler;
import com.intellij.database.view.DatabaseView;
import com.intellij.database.view.DropQueryGenerator;
import com.intellij.database.view.ModelLightCopier;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.models.builder.TableModelBuilder;
import com.intellij.database.view.ui.DatabaseScriptDialog;
import com.intellij.database.view.ui.DbBatchIndicesDialog;
import com.intellij.database.view.ui.DbRefactoringDialogHelper;
import com.intellij.database.view.ui.DbTableDialog;
import com.intellij.ide.DeleteProvider;
import com.intellij.ide.TitledHandler;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.command.undo.GlobalUndoableAction;
import com.intellij.openapi.command.undo.UndoManager;
import com.intellij.openapi.command.undo.UndoableAction;
import com.intellij.openapi.command.undo.UnexpectedUndoException;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ui.FieldPanel;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.components.BorderLayoutPanel;

import icons.DatabaseIcons;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.DatabaseBundle.message;
import static com.intellij.database.util.DbImplUtil.canConnectTo;
import static com.intellij.database.util.DbImplUtil.canConnectToAndModify;
import static com.intellij.database.util.DbImplUtil.canModify;
import static com.intellij.database.util.DbImplUtil.findDataSource;
import static com.intellij.database.util.DbImplUtil.getDbms;
import static com.intellij.database.util.DbImplUtil.getSearchPathObjectForSwitch;
import static com.intellij.database.util.DbImplUtil.unwrap;
import static com.intellij.openapi.util.text.StringUtil.capitalizeWords;
import static com.intellij.openapi.util.text.StringUtil.containsIgnoreCase;
import static com.intellij.openapi.util.text.StringUtil.shortenTextWithEllipsis;
import static com.intellij.util.ObjectUtils.tryCast;
import static com.intellij.util.containers.ContainerUtil.getFirstItem;
import static com.intellij.util.containers.JBIterable.from;
import static java.util.Collections.emptyList;

/**
 * Holds only static nested action and delete-provider classes plus static helpers, so it keeps no
 * state of its own.
 */
public class DdlActions {
  /**
   * Handles deletion when the selection consists purely of data source nodes; schema objects go
   * through DeleteProvider2 instead.
   */
  public static class DeleteProvider1 implements DeleteProvider, TitledHandler {
    @Override
    public String getActionTitle() {
      return message("ddl.actions.remove");
    }

    @Override
    public boolean canDeleteElement(@NotNull DataContext dataContext) {
      Project project = CommonDataKeys.PROJECT.getData(dataContext);
      if (project == null) return false;
      JBIterable<DbElement> selection = JBIterable.from(DatabaseView.getSelectedElements(dataContext, DbElement.class));
      // Comparing the filtered size with the full size rejects mixed selections: two data sources
      // plus one table gives 2 != 3, so the provider declines.
      if (selection.filter(DbDataSource.class).size() != selection.size()) {
        return false;
      }
      // An empty selection passes the size check (0 == 0), so this line keeps the provider off
      // when nothing is selected.
      return !selection.isEmpty();
    }

    @Override
    public void deleteElement(@NotNull DataContext dataContext) {
      Project project = CommonDataKeys.PROJECT.getData(dataContext);
      if (project == null) return;
      // The collected set's size decides in deleteDataSources whether the single-name or the list
      // confirmation text is shown.
      JBIterable<DbDataSource> selection = JBIterable.from(DatabaseView.getSelectedElements(dataContext, DbDataSource.class));
      deleteDataSources(project, selection.toSet());
    }
  }

  /**
   * Handles dropping schema objects inside one data source by building a DROP script with
   * DropQueryGenerator and showing it for confirmation before it runs.
   */
  public static class DeleteProvider2 implements DeleteProvider, TitledHandler {
    @Override
    public String getActionTitle() {
      return message("action.DatabaseView.DropAction.text");
    }

    @Override
    public boolean canDeleteElement(@NotNull DataContext dataContext) {
      Project project = CommonDataKeys.PROJECT.getData(dataContext);
      if (project == null) return false;
      JBIterable<DbElement> selection = DatabaseView.getSelectedElementsNoGroups(dataContext, false);
      // Any data source in the selection disables this provider, which leaves data source removal
      // to DeleteProvider1.
      if (selection.isEmpty() || !selection.filter(DbDataSource.class).isEmpty()) return false;
      // The first element's data source is the reference; the loop below requires every other
      // element to share it, because one model and one generator serve the whole drop.
      DbDataSource dataSource = selection.first() == null ? null : selection.iterator().next().getDataSource();
      BasicModel model = dataSource == null ? null : tryCast(dataSource.getModel(), BasicModel.class);
      // The model must be a BasicModel, because DropQueryGenerator is built on one, and the data
      // source must allow both connecting and modifying.
      if (model == null || !canConnectToAndModify(dataSource)) return false;
      for (DbElement e : selection) {
        // A single read-only element, or one element from another data source, disables the whole
        // drop.
        if (!e.isWritable() || !dataSource.equals(e.getDataSource())) return false;
      }
      // The generator decides whether at least one of the unwrapped elements can be dropped at all
      // in this model.
      return DropQueryGenerator.canDeleteAnything(model, getElements(selection));
    }

    @NotNull
    public static JBIterable<BasicElement> getElements(JBIterable<DbElement> selection) {
      return selection.filter(e -> !DataImporter.isBusy(e)).transform(e -> e.getDelegate()).filter(BasicElement.class);
    }

    @Override
    public void deleteElement(@NotNull DataContext dataContext) {
      Project project = CommonDataKeys.PROJECT.getData(dataContext);
      if (project == null) return;
      JBIterable<DbElement> selection = DatabaseView.getSelectedElementsNoGroups(dataContext, false);
      DbElement first = selection.first();
      if (first == null) return;
      DbDataSource dataSource = first.getDataSource();
      // The current namespace starts from the search-path object of the first selected element and
      // may be adjusted below.
      BasicNamespace namespace = tryCast(unwrap(getSearchPathObjectForSwitch(first)), BasicNamespace.class);
      BasicModel model = tryCast(dataSource.getModel(), BasicModel.class);
      if (model == null) return;
      DropQueryGenerator generator = new DropQueryGenerator(project, model);
      // Items must be set before the climb below, because the climb tests membership in
      // generator.getItems().
      generator.setItems(getElements(selection));
      // climb to the nearest namespace that is not itself being dropped
      while (namespace != null && generator.getItems().contains(namespace)) {
        namespace = tryCast(namespace.getParent(), BasicNamespace.class);
      }
      // Example: if schema S is among the items and the start namespace is S, the loop moves up to
      // S's parent, so the current namespace never points at something this script removes.
      generator.setCurrentNamespace(namespace);
      // The search path passed to the dialog is derived from the adjusted namespace, not from the
      // first element.
      showDialogAndRun(project, dataSource, ObjectPaths.searchPathOf(namespace), selection, generator);
    }

    /**
     * Shared drop dialog used by DeleteProvider2, DropPrimaryKeyAction and DropForeignKeyAction.
     * The generator must already hold its items and current namespace, and the dialog regenerates
     * the script from it whenever options change.
     */
    public static void showDialogAndRun(@NotNull final Project project,
                                        @NotNull final DbDataSource dataSource,
                                        @Nullable SearchPath searchPath,
                                        @NotNull final JBIterable<DbElement> selection,
                                        @NotNull final DropQueryGenerator generator) {
      DatabaseScriptDialog dialog = new DatabaseScriptDialog(project, dataSource, searchPath, message("ddl.actions.confirm.drop")) {
        @Override
        protected void init() {
          super.init();
          // Generating after super.init() produces the first preview once the dialog has been
          // initialised.
          generate();
        }

        @Override
        protected ScriptingTask getTask() {
          // The task built here reflects the generator's current items and options.
          return generator.createTask(null);
        }

        @Override
        protected void settingsChanged(ScriptingOptions options) {
          // Options are stored on the generator before regenerating, so the preview always matches
          // the dialog's current settings.
          generator.setOptions(options);
          generate();
        }

        private void generate() {
          // The raw script is taken first so that, if formatting below throws, the unformatted
          // text is still shown.
          CompositeText text = generator.generate().getScript();
          try {
            ObjectPath first = ObjectPaths.of(getFirstItem(generator.getItems()));
            // The label is the first item's display name plus a count of the others; for three
            // items whose first is named users, the comment reads "users +2".
            String comment = first.getDisplayName() + (generator.getItems().size() > 1 ? " +" + (generator.getItems().size() - 1) : "");
            text = DbSrcMigration.formatCompositeText(project, DbSqlUtil.getSqlDialect(dataSource), comment, text);
          }
          catch (Error | RuntimeException e) {
            // Errors as well as runtime exceptions from formatting are only logged; the preview
            // then falls back to the unformatted script.
            Logger.getInstance(DdlActions.class).warn(e);
          }
          String query = text.getText().toString();
          updateText(query);
        }

        @Override
        protected void fillContext(@NotNull DatabaseRefactoringHandler handler) {
          // Lists what the loader should refresh after the script runs.
          LoaderContext context = handler.getContext();
          for (DbElement element : selection) {
            // For a table child, such as a column or key, the owning table is included, along with
            // every table its foreign keys reference.
            if (element instanceof DbTableChild) {
              DbTable table = ((DbTableChild)element).getTable();
              context.include(table);
              for (DasForeignKey fk : DasUtil.getForeignKeys(table)) {
                context.include(fk.getRefTable());
              }
            }
            context.include(element);
          }
          // With namespace tracking on, every namespace the generator reports as removed is also
          // taken out of the introspection scope.
          if (DatabaseSettings.getSettings().trackNamespaces) {
            List<ObjectPath> toRemove = new ArrayList<>();
            generator.fillNamespacesToRemove(toRemove);
            for (ObjectPath pair : toRemove) context.getScopeUpdater().toRemove(pair);
          }
        }
      };
      dialog.initAndShow();
    }
  }

  /**
   * Asks for confirmation, closes editors bound to the chosen data sources, then removes them
   * through an undoable global action inside a write command.
   */
  private static void deleteDataSources(@NotNull final Project project, @NotNull final Set<DbDataSource> dataSources) {
    String message;
    if (dataSources.size() == 1) {
      DbDataSource element = dataSources.iterator().next();
      // Caps the name at 60 characters, keeping its last 26 and inserting an ellipsis symbol in
      // between, so very long names do not stretch the dialog.
      final String name = shortenTextWithEllipsis(element.getName(), 60, 26, true);
      // Because && binds tighter than ||, this is true for names containing "DataSource", or
      // containing both "Data" and "Source" anywhere in any case. "Test Data Source" selects text
      // 1a, and "prod" selects 1b.
      final boolean nameContainsDataSource = containsIgnoreCase(name, "DataSource") || containsIgnoreCase(name, "Data") && containsIgnoreCase(name, "Source");
      message = message(nameContainsDataSource ? "confirmation.text.remove.data.source.1a" : "confirmation.text.remove.data.source.1b", name);
    }
    else {
      StringBuilder sb = new StringBuilder(message("confirmation.text.remove.data.source.2")).append("\n");
      int i = 0;
      for (DbDataSource o : dataSources) {
        // i is tested and then incremented, so the first name gets no separator. The fourth,
        // seventh and later names (i = 4, 7 after the increment) start a new line, giving "a, b,
        // c,\nd, e, f,\ng".
        if(i++ > 0) {
          sb.append(",").append(i % 3 == 1 ? "\n" : " ");
        }
        sb.append(o.getName());
      }
      message = sb.toString();
    }
    int ret = Messages.showOkCancelDialog(project, message, CommonBundle.message("title.confirmation"), Messages.getOkButton(), Messages.getCancelButton(), Messages.getWarningIcon());
    // Any result other than OK, including closing the dialog, aborts before anything is closed or
    // removed.
    if (ret != Messages.OK) return;

    //Close all files belonging to the removed data sources
    closeAllFilesBeforeDataSourceRemoval(project, dataSources);

    final DbPsiFacade facade = DbPsiFacade.getInstance(project);
    // The initial removal is performed by calling redo(), so doing and redoing share one code
    // path; undo() adds the same delegates back to their managers.
    final UndoableAction action = new GlobalUndoableAction() {
      @Override
      public void undo() {
        for (DbDataSource dataSource : dataSources) {
          facade.getDataSourceManager(dataSource).addDataSource(dataSource.getDelegate());
        }
      }

      @Override
      public void redo() {
        for (DbDataSource dataSource : dataSources) {
          facade.getDataSourceManager(dataSource).removeDataSource(dataSource.getDelegate());
        }
      }
    };
    try {
      // Removal and registration with the UndoManager happen in one write command; the
      // REQUEST_CONFIRMATION policy makes the IDE ask before undoing it.
      WriteCommandAction.writeCommandAction(project)
        .withName(message("command.name.remove.data.source"))
        .withUndoConfirmationPolicy(UndoConfirmationPolicy.REQUEST_CONFIRMATION)
        .run(() -> {
          action.redo();
          UndoManager.getInstance(project).undoableActionPerformed(action);
        });
    }
    catch (UnexpectedUndoException e) {
      // The checked undo exception is rethrown unchecked, so a failure here surfaces to the
      // caller.
      throw new RuntimeException(e);
    }
  }

  /**
   * Checks every open file's owning data source and closes the file when that data source is in
   * the given set; other files stay open.
   */
  public static void closeAllFilesBeforeDataSourceRemoval(@NotNull final Project project, @NotNull final Set<DbDataSource> elements) {
    final FileEditorManager fileEditorManager = FileEditorManager.getInstance(project);
    for (VirtualFile virtualFile : fileEditorManager.getOpenFiles()) {
      DbDataSource dataSource = findDataSource(project, virtualFile);
      if (elements.contains(dataSource)) {
        fileEditorManager.closeFile(virtualFile);
      }
    }
  }

  /**
   * Offers a new-table dialog for the schema that contains the selected element.
   */
  public static class AddTableAction extends DumbAwareAction {
    public AddTableAction() {
      super(DatabaseIcons.Table);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      DbElement element = getElement(e);
      // The top single namespace of the selection must be a SCHEMA on a reachable connection, and
      // MongoDB is excluded, for the action to be visible.
      DbElement parent = (DbElement)DbImplUtil.getTopSingleNamespace(element);
      boolean visible = parent != null &&
                        parent.getKind() == ObjectKind.SCHEMA &&
                        canConnectTo(parent) &&
                        !getDbms(element).isMongo();
      e.getPresentation().setVisible(visible);
      // Enabling also needs modify rights and a table editor that reports it can do anything for
      // this DBMS.
      e.getPresentation().setEnabled(visible && canModify(parent) && canDoAnything(element));
    }

    private static boolean canDoAnything(DbElement element) {
      return SchemaEditor.forDbms(getDbms(element)).getDbEditorCaps().getTableEditorCaps(false).canDoAnything();
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      DbElement element = getElement(e);
      if (element == null) return;
      DasNamespace namespace = DbImplUtil.getTopSingleNamespace(element);
      // prepareForEditing supplies the model element and editor context; only a BasicSchema result
      // opens the dialog, and any other result does nothing.
      Pair<BasicElement, DatabaseEditorContext> info = DatabaseObjectRefactoring.prepareForEditing((DbNamespaceImpl)namespace, namespace);
      if (info != null && info.first instanceof BasicSchema) {
        // The dialog starts with the name "table_name" and no predefined columns.
        showAddTableDialogAndRun((BasicSchema)info.first, info.second, "table_name", ContainerUtil.emptyList());
      }
    }

    @Nullable
    private static DbElement getElement(@NotNull AnActionEvent e) {
      return (DbElement)DatabaseView.getSelectedElementsNoGroups(e.getDataContext(), true).first();
    }

    public static void showAddTableDialogAndRun(@Nullable BasicSchema schema,
                                                @Nullable DatabaseEditorContext context,
                                                @NotNull String defaultName,
                                                @NotNull Collection<String> columnNames) {
      // A null context means editing could not be prepared, so no dialog is shown.
      if (context != null) {
        DbRefactoringDialogHelper.newAddTableDialog(context, schema, defaultName, columnNames).finishAndShow();
      }
    }
  }

  public static class AddColumnAction extends DumbAwareAction {
    public AddColumnAction() {
      super(DatabaseIcons.Col);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      JBIterable<DbElement> selection = DatabaseView.getSelectedElementsNoGroups(e.getDataContext(), true);
      DbElement element = selection.single();
      // With strict set to false, getParentOfType returns the element itself when it is a table,
      // so both a selected table and a selected column resolve to the table.
      DbTable table = (DbTable)PsiTreeUtil.getParentOfType(element, DbTable.class, false);

      // The kind check excludes DbTable elements that are not plain tables, and the capability
      // check requires that the DBMS editor can add columns to existing tables.
      boolean visible = table != null &&
                        SchemaEditor.forDbms(getDbms(table)).getDbEditorCaps().getTableEditorCaps(true).getColumns().canAdd() &&
                        canConnectTo(table) &&
                        DbRefactoringDialogHelper.canAddColumn(new DatabaseEditorContext(table, null), table) &&
                        table.getKind() == ObjectKind.TABLE;
      e.getPresentation().setVisible(visible);
      e.getPresentation().setEnabled(visible && canModify(table));
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      DbElement element = (DbElement)DatabaseView.getSelectedElementsNoGroups(e.getDataContext(), true).single();
      DbTable table = (DbTable)PsiTreeUtil.getParentOfType(element, DbTable.class, false);
      if (table == null) return;
      // When a column is selected it becomes the anchor that the new column follows; when the
      // table itself is selected, the anchor is null.
      DbColumn anchor = (DbColumn)PsiTreeUtil.getParentOfType(element, DbColumn.class, false);

      perform(table, anchor, "new_column");
    }

    /**
     * Opens the modify-table dialog for the table and, through bootstrap, inserts a column named
     * colName; the lambda returns the added column to bootstrap.
     */
    public static void perform(@NotNull DbTable table, @Nullable DbColumn anchor, @NotNull String colName) {
      BasicTable basicTable = tryCast(table.getDelegate(), BasicTable.class);
      if (basicTable == null) return;
      DbTableDialog dialog = DbRefactoringDialogHelper.newModifyTableDialog(new DatabaseEditorContext(table, null), basicTable);
      DbRefactoringDialogHelper.bootstrap(dialog, () -> {
        List<DeColumn> columns = dialog.getEditor().getTable().columns;
        // By default the new column goes at the end, at the index equal to the current column
        // count.
        int idx = columns.size();
        if (anchor != null && dialog.getEditor().getCaps().getColumns().canReorder()) {
          String name = anchor.getName();
          // The loop leaves idx one past the anchor: for columns [id, name, age] and anchor name,
          // idx becomes 2 and the column lands between name and age. If the anchor name is not
          // found, idx ends at the size, which is again the end.
          idx = 0;
          for (DeColumn column : columns) {
            idx++;
            if (column.name.equals(name)) {
              break;
            }
          }
        }
        Ref<DeColumn> newCol = Ref.create();
        // The builder adds the column at idx, records it in newCol, and commits the change to the
        // editor's table model.
        TableModelBuilder.modify(dialog.getEditor().getTableModel()).withColumn(colName).addAndGet(newCol, idx).leave().commit();
        return newCol.get();
      }).finishAndShow();
    }
  }

  /**
   * Adds an index to the selected table, prefilled with the selected columns.
   */
  public static class AddIndexAction extends DumbAwareAction {
    public AddIndexAction() {
      super(DatabaseIcons.Index);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      Pair<DbTable, Set<DbColumn>> pair = getTableAndColumns(e);

      // The table must be reachable, the helper must allow adding an index, and MongoDB is
      // excluded.
      boolean visible = pair.first != null &&
                        canConnectTo(pair.first) &&
                        DbRefactoringDialogHelper.canAddIndex(new DatabaseEditorContext(pair.first, null), pair.first) &&
                        !getDbms(pair.first).isMongo();
      e.getPresentation().setVisible(visible);
      e.getPresentation().setEnabled(visible && canModify(pair.first));
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Pair<DbTable, Set<DbColumn>> pair = getTableAndColumns(e);
      DbTable table = pair.first;

      BasicTable basicTable = tryCast(table == null ? null : table.getDelegate(), BasicTable.class);
      // Only selected columns whose delegate is a BasicTableColumn are kept; when a table rather
      // than columns was selected the set is empty, and the index starts without columns.
      Set<BasicTableColumn> columns = JBIterable.from(pair.second).transform(e1 -> e1.getDelegate()).filter(BasicTableColumn.class).toSet();
      if (basicTable == null) return;
      DbTableDialog dialog = DbRefactoringDialogHelper.newModifyTableDialog(new DatabaseEditorContext(table, null), basicTable);
      DbRefactoringDialogHelper.bootstrap(dialog, () -> {
        Ref<DeIndex> newIndex = Ref.create();
        TableModelBuilder.modify(dialog.getEditor().getTableModel())
          .withIndex("")
          .addColumns(DbRefactoringDialogHelper.export(dialog, columns), DasIndex.Sorting.NONE).addAndGet(newIndex).leave().commit();
        return newIndex.get();
      }).finishAndShow();
    }
  }

  /**
   * Creates a primary key from the selected columns.
   */
  public static class AddPrimaryKeyAction extends DumbAwareAction {
    public AddPrimaryKeyAction() {
      super(DatabaseIcons.GoldKey);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      Pair<DbTable, Set<DbColumn>> pair = getTableAndColumns(e);

      // Visible only for a plain TABLE that has no primary key yet and only when at least one
      // column is selected, so selecting just the table hides it.
      boolean visible = pair.first != null &&
                        canConnectTo(pair.first) &&
                        DasUtil.getPrimaryKey(pair.first) == null &&
                        DbRefactoringDialogHelper.canAddPrimaryKey(new DatabaseEditorContext(pair.first, null), pair.first) &&
                        pair.first.getKind() == ObjectKind.TABLE &&
                        !pair.second.isEmpty();
      e.getPresentation().setVisible(visible);
      e.getPresentation().setEnabled(visible && canModify(pair.first));
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Pair<DbTable, Set<DbColumn>> pair = getTableAndColumns(e);
      DbTable table = pair.first;

      BasicTable basicTable = tryCast(table == null ? null : table.getDelegate(), BasicTable.class);
      Set<BasicTableColumn> columns = JBIterable.from(pair.second).transform(e1 -> e1.getDelegate()).filter(BasicTableColumn.class).toSet();
      if (basicTable == null) return;
      DbTableDialog dialog = DbRefactoringDialogHelper.newModifyTableDialog(new DatabaseEditorContext(table, null), basicTable);
      DbRefactoringDialogHelper.bootstrap(dialog, () -> {
        Ref<DeTableKey> newKey = Ref.create();
        // The key is created with an empty name and the exported selected columns, and newKey
        // captures it for bootstrap.
        TableModelBuilder.modify(dialog.getEditor().getTableModel())
          .withKey("").setPrimary(true, false).addColumns(DbRefactoringDialogHelper.export(dialog, columns), DasIndex.Sorting.NONE)
          .addAndGet(newKey).leave().commit();
        return newKey.get();
      }).finishAndShow();
    }
  }

  /**
   * Creates a foreign key whose referencing columns are the selected ones.
   */
  public static class AddForeignKeyAction extends DumbAwareAction {
    public AddForeignKeyAction() {
      super(DatabaseIcons.BlueKey);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      Pair<DbTable, Set<DbColumn>> pair = getTableAndColumns(e);

      boolean visible = pair.first != null &&
                        canConnectTo(pair.first) &&
                        DbRefactoringDialogHelper.canAddForeignKey(new DatabaseEditorContext(pair.first, null), pair.first);
      e.getPresentation().setVisible(visible);
      e.getPresentation().setEnabled(visible && canModify(pair.first));
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Pair<DbTable, Set<DbColumn>> pair = getTableAndColumns(e);
      DbTable table = pair.first;

      BasicTable basicTable = tryCast(table == null ? null : table.getDelegate(), BasicTable.class);
      Set<BasicTableColumn> columns = JBIterable.from(pair.second).transform(e1 -> e1.getDelegate()).filter(BasicTableColumn.class).toSet();
      if (basicTable == null) return;
      DbTableDialog dialog = DbRefactoringDialogHelper.newModifyTableDialog(new DatabaseEditorContext(table, null), basicTable);
      DbRefactoringDialogHelper.bootstrap(dialog, () -> {
        Ref<DeForeignKey> newFk = Ref.create();
        TableModelBuilder.modify(dialog.getEditor().getTableModel())
          .withForeignKey("").addRefRefs(DbRefactoringDialogHelper.export(dialog, columns)).addAndGet(newFk).leave()
          .commit();
        return newFk.get();
      }).finishAndShow();
    }
  }

  /**
   * Drops the primary key of the table that contains the single selected element, through the
   * shared drop dialog.
   */
  public static class DropPrimaryKeyAction extends DumbAwareAction {
    public DropPrimaryKeyAction() {
      super(DatabaseIcons.GoldKey);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      Set<DbElement> selection = DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class);
      // More than one selected element yields null, which hides the action.
      DbElement element = selection.size() == 1 ? getFirstItem(selection) : null;
      DbTable tableElement = (DbTable)PsiTreeUtil.getParentOfType(element, DbTable.class, false);
      boolean visible = tableElement != null &&
                        SchemaEditor.forDbms(getDbms(tableElement)).getDbEditorCaps().getTableEditorCaps(true).getPrimaryKey().canRemove() &&
                        canConnectTo(tableElement) &&
                        DasUtil.getPrimaryKey(tableElement) != null;
      e.getPresentation().setVisible(visible);
      e.getPresentation().setEnabled(visible && canModify(tableElement));
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      // Takes the first selected element without a size check, relying on update() having required
      // exactly one.
      DbElement element = getFirstItem(DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class));
      DbTable table = (DbTable)PsiTreeUtil.getParentOfType(element, DbTable.class, false);
      if (table == null) return;
      DbTableKey pk = (DbTableKey)DasUtil.getPrimaryKey(table);
      if (pk == null) return;
      DbDataSource dataSource = pk.getDataSource();
      BasicNamespace namespace = tryCast(unwrap(getSearchPathObjectForSwitch(pk)), BasicNamespace.class);
      BasicModel model = tryCast(dataSource.getModel(), BasicModel.class);
      if (model == null) return;
      final DropQueryGenerator generator = new DropQueryGenerator(dataSource.getProject(), model);
      // The selection passed to the shared dialog holds only the key, so fillContext refreshes the
      // key's table and the tables its table's foreign keys reference.
      JBIterable<DbElement> selection = JBIterable.of(pk);
      generator.setItems(DeleteProvider2.getElements(selection));
      generator.setCurrentNamespace(namespace);
      DeleteProvider2.showDialogAndRun(dataSource.getProject(), dataSource, ObjectPaths.searchPathOf(namespace),
                                       selection, generator);
    }
  }

  /**
   * Drops the foreign keys that use the single selected column.
   */
  public static class DropForeignKeyAction extends DumbAwareAction {
    public DropForeignKeyAction() {
      super(DatabaseIcons.BlueKey);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      Set<DbColumn> selection = DatabaseView.getSelectedElements(e.getDataContext(), DbColumn.class);
      DbColumn column = selection.size() == 1 ? getFirstItem(selection) : null;
      boolean visible = column != null &&
                        SchemaEditor.forDbms(getDbms(column)).getDbEditorCaps().getTableEditorCaps(true).getForeignKeys().canRemove() &&
                        canConnectTo(column) &&
                        DasUtil.isForeign(column);
      e.getPresentation().setVisible(visible);
      e.getPresentation().setEnabled(visible && canModify(column));
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      DbColumn column = getFirstItem(DatabaseView.getSelectedElements(e.getDataContext(), DbColumn.class));
      DbTable table = column == null ? null : column.getTable();
      if (table == null) return;
      DbDataSource dataSource = column.getDataSource();
      BasicNamespace namespace = tryCast(unwrap(getSearchPathObjectForSwitch(column)), BasicNamespace.class);
      BasicModel model = tryCast(dataSource.getModel(), BasicModel.class);
      if (model == null) return;
      final DropQueryGenerator generator = new DropQueryGenerator(dataSource.getProject(), model);
      // Every foreign key of the table whose referencing columns contain the column's name is
      // selected, so a column used by two keys drops both in one script.
      JBIterable<DbElement> selection = from(DasUtil.getForeignKeys(table)).filter(
        o -> DasUtil.containsName(column.getName(), ((DasForeignKey)o).getColumnsRef()))
        .filter(DbElement.class);
      generator.setItems(DeleteProvider2.getElements(selection));
      generator.setCurrentNamespace(namespace);
      DeleteProvider2.showDialogAndRun(dataSource.getProject(), dataSource, ObjectPaths.searchPathOf(namespace),
                                       selection, generator);
    }
  }

  /**
   * Opens the batch dialog for adding indexes over several selected columns.
   */
  public static class BatchAddIndicesAction extends DumbAwareAction {
    public BatchAddIndicesAction() {
      super(DatabaseIcons.Index);
    }

    @NotNull
    private static List<DbColumn> getColumns(@NotNull AnActionEvent e) {
      Set<DbColumn> columns = DatabaseView.getSelectedElements(e.getDataContext(), DbColumn.class);
      DbDataSource dataSource = null;
      for (DbColumn column : columns) {
        if (dataSource == null) {
          dataSource = column.getDataSource();
        }
        // Data sources are compared by identity; a column from a second data source empties the
        // result, and update() then hides the action.
        if (dataSource != column.getDataSource()) return emptyList();
      }
      return new ArrayList<>(columns);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      List<DbColumn> columns = getColumns(e);
      // At least two columns are required; because && short-circuits, columns.get(0) below is
      // reached only for a non-empty list.
      boolean visible = columns.size() > 1 &&
                        canConnectTo(columns.get(0)) &&
                        DbBatchIndicesDialog.canAddAnything(new DatabaseEditorContext(columns.get(0), null), columns);
      e.getPresentation().setVisible(visible);
      e.getPresentation().setEnabled(visible && canModify(columns.get(0)));
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      List<DbColumn> columns = getColumns(e);
      final List<BasicTableColumn> basicColumns = from(columns)
        .transform(e2 -> e2.getDelegate())
        .filter(BasicTableColumn.class)
        .toList();
      // Checked again after unwrapping, since columns whose delegate is not a BasicTableColumn are
      // dropped from the list.
      if (basicColumns.size() < 2) return;
      DbBatchIndicesDialog.newBatchAddIndicesDialog(new DatabaseEditorContext(columns.get(0), null), basicColumns).finishAndShow();
    }
  }

  /**
   * Opens the batch dialog for modifying several selected indexes of one data source.
   */
  public static class BatchModifyIndicesAction extends DumbAwareAction {

    @NotNull
    private static List<DbIndex> getIndicesToModify(@NotNull AnActionEvent e) {
      JBIterable<DbIndex> elements = DatabaseView.getSelectedElementsNoGroups(e.getDataContext(), false).filter(DbIndex.class);
      DbDataSource dataSource = null;
      for (DbIndex element : elements) {
        final DbDataSource currentSource = element.getDataSource();
        if (dataSource == null) {
          dataSource = currentSource;
        }
        // As in BatchAddIndicesAction, mixing data sources returns an empty list, which hides and
        // disables the action.
        if (dataSource != currentSource) return emptyList();
      }
      return elements.toList();
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      List<DbIndex> indices = getIndicesToModify(e);
      boolean visible = indices.size() > 1 &&
                        canConnectTo(indices.get(0)) &&
                        DbBatchIndicesDialog.canModifyAnything(new DatabaseEditorContext(indices.get(0), null), indices);
      e.getPresentation().setVisible(visible);
      e.getPresentation().setEnabled(visible && canModify(indices.get(0)));
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      List<DbIndex> indices = getIndicesToModify(e);

      // Guards direct invocation when fewer than two indexes remain.
      if (indices.size() < 2) return;

      showModifyIndicesDialogAndRun(indices);
    }

    public static void showModifyIndicesDialogAndRun(@NotNull List<DbIndex> indices) {
      // Expects a non-empty list, since indices.get(0) supplies the editor context; non-BasicIndex
      // delegates are left out of the dialog.
      final List<BasicIndex> basicIndices = from(indices).transform(e2 -> e2.getDelegate()).filter(BasicIndex.class).toList();
      DbBatchIndicesDialog.newBatchModifyIndicesDialog(new DatabaseEditorContext(indices.get(0), null), basicIndices).finishAndShow();
    }
  }

  /**
   * Shows a dialog that edits an object's comment and previews the statement that sets it.
   */
  public static class CommentOnObjectAction extends DumbAwareAction {
    @Override
    public void update(@NotNull AnActionEvent e) {
      Set<DbElement> selection = DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class);
      DbElement single = selection.size() == 1 ? getFirstItem(selection) : null;
      BasicNamedElement element = single == null ? null : tryCast(single.getDelegate(), BasicNamedElement.class);
      BasicModel model = element == null ? null : element.getModel();
      // Visible only when exactly one selected element has a BasicNamedElement delegate with a
      // model that CommentQueryGenerator can comment on.
      boolean visible = model != null &&
                        CommentQueryGenerator.canComment(model, element) &&
                        canConnectTo(single);
      e.getPresentation().setVisible(visible);
      e.getPresentation().setEnabled(visible && canModify(single));
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Set<DbElement> selection = DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class);
      DbElement single = selection.size() == 1 ? getFirstItem(selection) : null;
      BasicNamedElement element = single == null ? null : tryCast(single.getDelegate(), BasicNamedElement.class);
      BasicModel model = element == null ? null : element.getModel();
      if (model == null) return;
      // The current namespace comes from the element's search-path object and becomes both the
      // generator's namespace and the dialog's search path.
      BasicNamespace current = tryCast(getSearchPathObjectForSwitch(single.getDataSource(), element), BasicNamespace.class);
      final CommentQueryGenerator generator = new CommentQueryGenerator(single.getProject(), model, element);
      generator.setCurrentNamespace(current);

      new DatabaseScriptDialog(single.getProject(), single.getDataSource(), ObjectPaths.searchPathOf(current), message("action.DatabaseView.Ddl.CommentOnObject.title")) {
        private FieldPanel myComment;

        @Override
        protected ScriptingTask getTask() {
          return generator.createTask(null);
        }

        @Override
        protected void settingsChanged(ScriptingOptions options) {
          generator.setOptions(options);
          regenerate();
        }

        @Override
        protected JComponent createCenterPanel() {
          // The field sits above the script preview, and its change callback regenerates the
          // statement as the user types.
          myComment = new FieldPanel(message("action.DatabaseView.Ddl.CommentOnObject.comment"), null, null, () -> regenerate());
          // Prefilled with the element's existing comment so the user edits it rather than
          // starting empty.
          myComment.setText(element.getComment());
          return new BorderLayoutPanel().addToTop(myComment).addToCenter(Objects.requireNonNull(super.createCenterPanel()));
        }

        private void regenerate() {
          generateText(myComment.getText());
        }

        @Override
        @Nullable
        public JComponent getPreferredFocusedComponent() {
          // Focus goes to the comment field, which createCenterPanel sets up before this is used.
          return myComment.getTextField();
        }

        private void generateText(String comment) {
          // The statement is rebuilt from the field's current text on each call.
          updateText(generator.generate(comment));
        }

        @Override
        protected void fillContext(@NotNull DatabaseRefactoringHandler handler) {
          // Only the commented element is refreshed afterwards.
          handler.getContext().include(element);
        }
      }.initAndShow();
    }
  }

  /**
   * Opens an editor for the single selected object and previews an ALTER script built by diffing
   * the original with an edited copy.
   */
  public static class ModifyObject extends DumbAwareAction {
    @Override
    public void update(@NotNull AnActionEvent e) {
      Set<DbElement> selection = DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class);
      DbElement single = selection.size() == 1 ? getFirstItem(selection) : null;
      BasicElement element = getElement(single);
      // isAcceptable filters by kind: this class rejects the kinds in
      // PublicCreateObjectGroup.isPublic, and PublicModifyObject accepts only those, so each
      // element is offered by exactly one of the two.
      boolean visible = element != null &&
                        isAcceptable(element) &&
                        canConnectTo(single) &&
                        isSupported(element);
      e.getPresentation().setVisible(visible);
      e.getPresentation().setEnabled(visible && canModify(single));
    }

    public static boolean isSupported(@NotNull BasicElement e) {
      Dbms dbms = getDbms(e);
      ScriptingCapabilities capabilities = ScriptGenerators.INSTANCE.forDbms(dbms).capabilities(e);
      BasicModel model = e.getModel();
      // Without a model, the check uses Version.INFINITY instead of the server version.
      return capabilities.getAlterAnything().get(model == null ? Version.INFINITY : model.getRoot().getServerVersion());
    }

    protected boolean isAcceptable(BasicElement e) {
      return !PublicCreateObjectGroup.isPublic(e.getMetaObject());
    }

    /**
     * Returns the delegate as a BasicElement; a data source node, whose delegate is a
     * LocalDataSource, maps to the root of its BasicModel, so data sources can be edited or
     * created under too.
     */
    @Contract("null->null")
    static BasicElement getElement(DbElement single) {
      BasicElement element = single == null ? null : tryCast(single.getDelegate(), BasicElement.class);
      if (element == null && single != null && single.getDelegate() instanceof LocalDataSource) {
        BasicModel model = tryCast(((LocalDataSource)single.getDelegate()).getModel(), BasicModel.class);
        element = model == null ? null : model.getRoot();
      }
      return element;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Set<DbElement> selection = DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class);
      DbElement single = selection.size() == 1 ? getFirstItem(selection) : null;
      BasicElement element = getElement(single);
      BasicModel model = element == null ? null : element.getModel();
      if (model == null) return;
      DbDataSource dataSource = single.getDataSource();
      BasicNamespace current = tryCast(getSearchPathObjectForSwitch(dataSource, element), BasicNamespace.class);
      SearchPath searchPath = ObjectPaths.searchPathOf(current);
      // The edited copy lives in a separate in-memory model, so the source model is not changed
      // until the script runs.
      @NotNull DatabaseScriptDialog dialog = new DbObjectEditorFactory.DbObjectEditorBase(single.getProject(), dataSource, searchPath,
                                                                                         message("action.ModifyObject.dialog.title.modify")) {
        // Field initialisers and the instance block run in textual order, so myTargetModel exists
        // before the copy is made and before the editor is configured.
        private final DbObjectEditorFactory.DbObjectEditor myEditor =
          DbObjectEditorFactory.forDbms(model.getDbms()).createObjectEditor(single.getProject(), element.getMetaObject());
        private final BasicModModel myTargetModel = new ModelFactory(new MemoryTextStorage()).createModel(model.getDbms());
        private final BasicModElement myTargetElement = ModelLightCopier.copy(element, myTargetModel);

        {
          ScriptingCapabilities capabilities = ScriptGenerators.INSTANCE.byModel(model).capabilities(element);
          Version version = model.getRoot().getServerVersion();
          // Only properties whose alter capability holds at the server version are editable in the
          // editor.
          myEditor.enable(property -> capabilities.canAlter((BasicMetaProperty)property).get(version));
          myEditor.initCompletion(dataSource, searchPath);
        }

        @Override
        protected void fillContext(@NotNull DatabaseRefactoringHandler handler) {
          LoaderContext context = handler.getContext();
          // With namespace tracking, the original namespace path leaves the scope and the edited
          // copy's path joins it, so a namespace whose path changes is tracked under its new path.
          if (myTargetElement instanceof BasicMateNamespace && DatabaseSettings.getSettings().trackNamespaces) {
            ObjectPath src = BasicPaths.of(element);
            ObjectPath tgt = BasicPaths.of(myTargetElement);
            context.getScopeUpdater().toRemove(src);
            context.getScopeUpdater().toAdd(tgt);
            context.include(tgt);
          }
          else {
            context.include(element);
          }
          // The base class adds its context after this dialog's own entries.
          super.fillContext(handler);
        }

        @Override
        protected void reset() {
          // Reset reloads the editor from the original element, not the copy.
          myEditor.reset(element);
        }

        @Override
        protected void apply() {
          // Writes the editor's values onto the copy, using the original as the starting state.
          myEditor.apply(element, myTargetElement);
        }

        @Override
        protected DbObjectEditorFactory.DbObjectEditor getObjectEditor() {
          return myEditor;
        }

        @Override
        protected ScriptingTaskBuilder createBuilder() {
          // Walks the original and copy up their parent chains in lockstep, pairing each level
          // except ROOT as corresponding elements. Pairing stops when either chain ends, so the
          // builder matches each original with its copy along the whole path.
          ScriptingAlterTaskBuilder builder = new ScriptingAlterTaskBuilder(model, myTargetModel);
          BasicElement e1 = element, e2 = myTargetElement;
          while (e1 != null && e2 != null) {
            if (e1.getKind() != ObjectKind.ROOT) {
              builder.getCorrespondence().add(ElementDelta.create(e1, e2));
            }
            e1 = e1.getParent();
            e2 = e2.getParent();
          }
          return builder;
        }
      };
      dialog.initAndShow();
    }
  }

  /**
   * Builds one CreateObject child for each creatable meta object and each of its generation
   * variants, based on the single selected element.
   */
  public static class CreateObjectGroup extends ActionGroup {
    @Override
    public AnAction @NotNull [] getChildren(@Nullable AnActionEvent e) {
      DbElement single = e == null ? null : CreateObject.getSingle(e);
      BasicElement element = ModifyObject.getElement(single);
      BasicModel model = element == null ? null : element.getModel();
      // An empty array is returned when nothing is selected or the element has no model.
      if (model == null) return AnAction.EMPTY_ARRAY;
      ModelHelper helper = ModelFacade.forDbms(model.getDbms()).getModelHelper();
      return getCreateTargets(element)
        .flatten(metaObject ->
                   helper
                     .generationVariants(metaObject)
                     .map(variant -> Pair.create(metaObject, variant))
        )
        .map(pair -> new CreateObject(pair.first, pair.second))
        .toArray(AnAction.EMPTY_ARRAY);
    }

    @NotNull
    protected JBIterable<BasicMetaObject<?>> getCreateTargets(BasicElement element) {
      // Starts at the selected element's meta object and climbs its meta parents until none is
      // left, collecting each level's children, so kinds creatable under any ancestor are offered
      // too.
      return JBIterable.<BasicMetaObject<?>>generate(element.getMetaObject(), BasicMetaObject::getParent)
        .flatten(metaObject -> JBIterable.of(metaObject.children));
    }
  }

  /**
   * Restricts the create menu to the kinds that isPublic accepts.
   */
  public static class PublicCreateObjectGroup extends CreateObjectGroup {
    @NotNull
    @Override
    protected JBIterable<BasicMetaObject<?>> getCreateTargets(BasicElement element) {
      return super.getCreateTargets(element).filter(metaObject -> isPublic(metaObject));
    }

    /**
     * The fixed set of twelve kinds: users, roles, logins, collations, databases, schemas,
     * sequences, languages, constants, operators, views and materialized views.
     */
    public static boolean isPublic(BasicMetaObject<?> p) {
      return p.kind == ObjectKind.USER ||
             p.kind == ObjectKind.ROLE ||
             p.kind == ObjectKind.LOGIN ||
             p.kind == ObjectKind.COLLATION ||
             p.kind == ObjectKind.DATABASE ||
             p.kind == ObjectKind.SCHEMA ||
             p.kind == ObjectKind.SEQUENCE ||
             p.kind == ObjectKind.LANGUAGE ||
             p.kind == ObjectKind.CONSTANT ||
             p.kind == ObjectKind.OPERATOR ||
             p.kind == ObjectKind.VIEW ||
             p.kind == ObjectKind.MAT_VIEW;
    }
  }

  public static class PublicModifyObject extends ModifyObject {
    @Override
    protected boolean isAcceptable(BasicElement e) {
      return PublicCreateObjectGroup.isPublic(e.getMetaObject());
    }
  }

  /**
   * Creates one object of a given meta kind and variant under the nearest suitable ancestor of the
   * selection.
   */
  public static class CreateObject extends DumbAwareAction {
    private final BasicMetaObject<?> myMeta;
    private final ModelHelper.ObjectKindVariant myVariant;

    CreateObject(@NotNull final BasicMetaObject<?> meta, @NotNull ModelHelper.ObjectKindVariant variant) {
      // Non-default variants use their own text as the label; the default variant shows the meta
      // object's presentable name with words capitalised.
      super(variant != ModelHelper.DEFAULT ? variant::getText : () -> capitalizeWords(DbPresentation.getPresentableName(meta), true),
            DbPresentation.getIcon(meta));
      myMeta = meta;
      myVariant = variant;
    }

    public static boolean isSupported(@NotNull BasicElement e) {
      Dbms dbms = getDbms(e);
      ScriptingCapabilities capabilities = ScriptGenerators.INSTANCE.forDbms(dbms).capabilities(e);
      BasicModel model = e.getModel();
      // Checks the create-alone capability, falling back to Version.INFINITY when there is no
      // model.
      return capabilities.getCreateAlone().get(model == null ? Version.INFINITY : model.getRoot().getServerVersion());
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      DbElement single = getSingle(e);
      BasicElement element = ModifyObject.getElement(single);
      // Needs an ancestor, or the element itself, whose meta object is the parent meta of the kind
      // to create; support is checked on a fresh data object of that kind.
      boolean visible = element != null && canConnectTo(single) && getParent(element, myMeta) != null && isSupported(myMeta.newDataObject());
      e.getPresentation().setVisible(visible);
      e.getPresentation().setEnabled(visible && canModify(single));
    }

    @Nullable
    private static BasicElement getParent(@Nullable BasicElement e, BasicMetaObject<?> meta) {
      // Recurses up the parent chain until an element's meta object equals meta's parent,
      // returning that element, or returns null at the top of the chain.
      return e == null || meta.getParent() == e.getMetaObject() ? e : getParent(e.getParent(), meta);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      DbElement single = getSingle(e);
      BasicElement element = ModifyObject.getElement(single);
      BasicModel model = element == null ? null : element.getModel();
      if (model == null) return;
      BasicElement parent = getParent(element, myMeta);
      if (parent == null) return;
      ModelHelper helper = ModelFacade.forDbms(model.getDbms()).getModelHelper();
      DbDataSource dataSource = single.getDataSource();
      // The search path comes from the parent the new object will live in, not from the selected
      // element.
      BasicNamespace current = tryCast(getSearchPathObjectForSwitch(dataSource, parent), BasicNamespace.class);
      SearchPath searchPath = ObjectPaths.searchPathOf(current);
      @NotNull DatabaseScriptDialog dialog = new DbObjectEditorFactory.DbObjectEditorBase(single.getProject(), dataSource, searchPath,
                                                                                         message("action.CreateObject.dialog.title.create")) {
        private final DbObjectEditorFactory.DbObjectEditor editor;
        private final BasicModModel myTargetModel = new ModelFactory(new MemoryTextStorage()).createModel(model.getDbms());
        private final BasicModElement myTargetElement;

        {
          DbObjectEditorFactory factory = DbObjectEditorFactory.forDbms(model.getDbms());
          // pull builds the parent's counterpart in the in-memory target model; the new element is
          // created in its family for this kind, and requireNonNull throws when the parent has no
          // such family.
          BasicModElement targetParent = factory.pull(myTargetModel, parent, myMeta);
          myTargetElement = Objects.requireNonNull(((BasicModMixinElement)targetParent).familyOf(myMeta.kind)).createNewOne();
          editor = factory.createObjectEditor(single.getProject(), myMeta);
          // Example values for the chosen variant fill the new element before the editor first
          // shows it.
          helper.fillPropertiesWithExamples(myTargetElement, myVariant, new HashMap<>());
          editor.initCompletion(dataSource, searchPath);
        }

        @Override
        protected void fillContext(@NotNull DatabaseRefactoringHandler handler) {
          LoaderContext context = handler.getContext();
          // A new namespace under tracking adds its own path to the scope and refreshes it;
          // otherwise the parent is refreshed.
          if (myTargetElement instanceof BasicMateNamespace && DatabaseSettings.getSettings().trackNamespaces) {
            ObjectPath path = BasicPaths.of(myTargetElement);
            context.getScopeUpdater().toAdd(path);
            context.include(path);
          }
          else {
            context.include(parent);
          }
          super.fillContext(handler);
        }

        @Override
        protected void reset() {
          editor.reset(myTargetElement);
        }

        @Override
        protected void apply() {
          // There is no original object, so the source argument is null; source-aware elements
          // then take their text from the preview.
          editor.apply(null, myTargetElement);
          if (myTargetElement instanceof BasicModSourceAware) {
            applySourceFromPreview((BasicModSourceAware)myTargetElement);
          }
        }

        @Override
        protected DbObjectEditorFactory.DbObjectEditor getObjectEditor() {
          return editor;
        }

        @Override
        protected ScriptingTaskBuilder createBuilder() {
          // A complete CREATE script is generated for the new element alone, with the
          // compact-definition option set.
          ScriptingSingleModelTaskBuilder builder = new ScriptingSingleModelTaskBuilder(myTargetModel, ScriptCategory.CREATE_COMPLETE);
          builder.getElements().add(myTargetElement);
          builder.setOptions(new CustomScriptingOptions(ImmutableMap.of(ScriptingOptionStatic.USE_COMPACT_DEFINITION, true)));
          return builder;
        }
      };
      dialog.initAndShow();
    }

    @Nullable
    static DbElement getSingle(@NotNull AnActionEvent e) {
      // single() yields null unless exactly one non-group element is selected.
      return (DbElement)DatabaseView.getSelectedElementsNoGroups(e.getDataContext(), true).single();
    }
  }

  /**
   * Returns the table of the selected columns when all of them share one parent, with those
   * columns; otherwise it returns the table that holds the single selected element, with no
   * columns. Columns a and b of t give (t, {a, b}); columns from t1 and t2 fall back, and two
   * selected elements give (null, {}).
   */
  @NotNull
  static Pair<DbTable, Set<DbColumn>> getTableAndColumns(AnActionEvent e) {
    Set<DbColumn> columns = DatabaseView.getSelectedElements(e.getDataContext(), DbColumn.class);
    // Each column's parent is cast to DbTable, so the set size counts distinct tables.
    Set<DbTable> tables = ContainerUtil.map2Set(columns, (Function<DbColumn, DbTable>)column -> (DbTable)column.getParent());
    DbTable tableElement = tables.size() == 1 ? tables.iterator().next() : null;
    if (tableElement == null) {
      JBIterable<DbElement> selection = DatabaseView.getSelectedElementsNoGroups(e.getDataContext(), true);
      DbElement element = selection.single();
      tableElement = (DbTable)PsiTreeUtil.getParentOfType(element, DbTable.class, false);
      // In the fallback the column set is cleared, so a selection of columns from several tables
      // never carries them into a key or index.
      columns = Collections.emptySet();
    }
    return Pair.create(tableElement, columns);
  }
}
