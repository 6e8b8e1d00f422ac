/*
 * Runs the database data-import dialog. The supplied ImportPanel provides the UI, the validation
 * and the final ImportInfo, and OK stays disabled until the panel has finished initialising. On
 * OK, a non-blank DDL preview must first be confirmed. The dialog then passes itself as
 * ResultProcessorProvider to a result processor, which either applies the DDL (through
 * ImportRenameProcessor when there are renames) or goes straight to the import. DataImporter runs
 * only after that step, and the context's disposable is disposed after the import or on cancel.
 */
package com.intellij.database.dbimport;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.actions.ImportAction;
import com.intellij.database.dataSource.AsyncUtil;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dbimport.ui.ImportPanel;
import com.intellij.database.psi.DbRenamePsiElementProcessor;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.util.AsyncTask;
import com.intellij.database.view.DatabaseRefactoringHandler;
import com.intellij.database.view.editors.DatabaseEditorBaseEx;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.editors.DatabaseTableEditor;
import com.intellij.database.view.ui.GenericEditingResultProcessor;
import com.intellij.database.view.ui.ResultProcessorProvider;
import com.intellij.database.view.ui.TableDialogSettings;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.refactoring.rename.RenameProcessor;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.JBUI;

import java.awt.Dimension;
import java.io.IOException;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImportDialog extends DialogWrapper implements ResultProcessorProvider {
  private static final Logger LOG = Logger.getInstance(ImportDialog.class);
  /**
   * Preferred size of the content panel only; because getDimensionServiceKey returns a key, the
   * user's later resizing can be remembered.
   */
  final private static Dimension SIZE = JBUI.size(800, 600);
  private final ImportPanel myPanel;
  private final ImportInfo.Builder myBuilder;
  private final ImportAction.ImportEditorContext myContext;

  public ImportDialog(@NotNull ImportAction.ImportEditorContext context, @NotNull ImportPanel panel) {
    super(context.getProject());
    myBuilder = context.getBuilder();
    myContext = context;

    setOKButtonText(DatabaseBundle.message("database.data.import.ok.text"));
    setTitle(myBuilder.getInputType().getDialogTitle());

    myPanel = panel;
    myPanel.getContentPanel().setPreferredSize(SIZE);
    // whenComplete runs on success and on failure alike, so OK becomes usable and validation
    // starts even if panel initialisation failed; createDefaultActions keeps OK disabled until
    // this point.
    myPanel.init().whenComplete((o, e) -> {
      myOKAction.setEnabled(true);
      initValidation();
    });
    init();
  }

  @NotNull
  public ImportInfo getImportInfo() {
    return myPanel.getImportInfo();
  }

  @Override
  public void settingsChanged() {
  }

  @Override
  public @NotNull JBIterable<Pair<PsiElement, String>> collectRenames() {
    // Rename candidates exist only when the import creates a table; an import into an existing
    // table yields an empty iterable.
    return myBuilder.getImportType().isTableCreated() ? DbRenamePsiElementProcessor.collectRenameElements(myContext.getDeModel(), myContext.getDataSource())
                                                      : JBIterable.empty();
  }

  @Override
  public Project getProject() {
    return myBuilder.getContext().getProject();
  }

  @Override
  public boolean isPreviewUsages() {
    return true;
  }

  @Override
  public void success(boolean isAdded) {
    // Closes with the OK exit code only when something was added, otherwise with the cancel code.
    close(isAdded ? OK_EXIT_CODE : CANCEL_EXIT_CODE);
  }

  @Override
  public void error(@NotNull String msg) {
    myPanel.reportError(msg);
    // Re-enables OK, which doOKAction disabled before processing, so the user can correct the
    // input and retry.
    myOKAction.setEnabled(true);
  }

  @Override
  public @NotNull String statement() {
    // An import into an existing table has no DDL (nor its preview): its statement is empty, as doOKAction reads it.
    return myBuilder.getImportType().isTableCreated() ? myPanel.getDdlComponent().getDdlPreview().getPreviewText() : "";
  }

  @Override
  public @NotNull DatabaseEditorContext getContext() {
    return myBuilder.getContext();
  }

  @Override
  public @NotNull DeModel getModel() {
    return myContext.getDeModel();
  }

  @Override
  public @NotNull DatabaseEditorBaseEx getEditor() {
    DatabaseTableEditor editor = myPanel.getTableEditorComponent().getEditor();
    // Throws NullPointerException if the table editor component has no editor yet.
    return Objects.requireNonNull(editor);
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    myOKAction.setEnabled(false);
  }

  @Override
  protected void doOKAction() {
    // Ignores OK while it is disabled, that is before panel initialisation ends or while an
    // earlier attempt is still being processed.
    if (!getOKAction().isEnabled()) return;

    // Same test as statement(): for example, a created table with preview text "CREATE TABLE ..."
    // asks for confirmation, while an existing-table import gives "" and skips the question.
    String text = myBuilder.getImportType().isTableCreated() ? myPanel.getDdlComponent().getDdlPreview().getPreviewText() : "";
    if (!StringUtil.isEmptyOrSpaces(text) &&
        !MessageDialogBuilder.yesNo(
          DatabaseBundle.message("database.data.import.schema.change.confirmation.title"),
          DatabaseBundle.message("database.data.import.schema.change.confirmation.text")).ask(getRootPane())) {
      // Declining leaves OK enabled and the dialog open.
      return;
    }
    // Disabled before processing so a second click cannot start another import; error() turns it
    // back on.
    getOKAction().setEnabled(false);
    try {
      ImportType type = myContext.getBuilder().getImportType();
      MyResultProcessor processor = new MyResultProcessor(this, type.getCodeGenerationSettings(), null);
      // A non-null result is treated as an error message and shown in the panel.
      String s = processor.process();
      if (s != null) {
        error(s);
      }
    }
    catch (Throwable ex) {
      LOG.warn(ex);
      error(ex.getMessage());
    }
  }

  @Override
  protected @Nullable ValidationInfo doValidate() {
    return myPanel.validationInfo();
  }

  @Override
  protected int getErrorTextAlignment() {
    return SwingConstants.RIGHT;
  }

  @Override
  protected boolean shouldAddErrorNearButtons() {
    // Error text goes next to the buttons unless the help button has been moved to the left.
    return !isMoveHelpButtonLeft();
  }

  @Override
  protected @Nullable String getDimensionServiceKey() {
    // Keyed by class name, so every import dialog shares one remembered size and position.
    return getClass().getName();
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    return myPanel;
  }

  @Override
  protected @Nullable String getHelpId() {
    // A database source gives "import.table.dialog"; a file input gives "import.file.dialog" when
    // producers are set, else "import.file.format.dialog".
    return myBuilder.getInputType() instanceof DatabaseInputType ? "import.table.dialog"
                                                                 : myBuilder.getProducers() != null ? "import.file.dialog"
                                                                                                    : "import.file.format.dialog";
  }

  @Override
  public void doCancelAction() {
    super.doCancelAction();
    // Disposes the editor context after the dialog's own cancel handling.
    disposeAll();
  }

  private void disposeAll() {
    Disposer.dispose(myContext.getDisposable());
  }

  private void runImport() {
    // Reads the ImportInfo before disposing the context; finally disposes it even if the import
    // throws an unchecked exception.
    try {
      runImport(getImportInfo());
    }
    finally {
      disposeAll();
    }
  }

  private void runImport(@NotNull ImportInfo info) {
    try {
      // Nothing is imported when no table is created and there are no insert consumers.
      if (info.getType().isTableCreated() || !info.getConsumersForInsert().isEmpty()) {
        new DataImporter(getProject(), myContext.getElement(), info.getInputType(), info).importData();
      }
    }
    catch (IOException ex) {
      DataSourceUiUtil.showNotification(
        getProject(), DatabaseBundle.message("notification.title.can.t.create.input"), ex.getMessage(), true);
    }
  }

  private class MyResultProcessor extends GenericEditingResultProcessor {

    MyResultProcessor(@NotNull ResultProcessorProvider provider,
                      @NotNull TableDialogSettings.Settings settings,
                      @Nullable RangeMarker insertPos) {
      super(provider, settings, insertPos);
    }

    @Override
    protected @NotNull RenameProcessor createRenameProcessor(@NotNull JBIterable<Pair<PsiElement, String>> renames,
                                                             @NotNull DatabaseRefactoringHandler handler) {
      Pair<PsiElement, String> r = renames.first();
      // Reaching this with an empty rename list is treated as a programming error.
      if (r == null) throw new AssertionError("No renames");
      return new ImportRenameProcessor(getContext().getProject(),
                                       r.first,
                                       handler,
                                       r.second,
                                       renames,
                                       mySettings.renameInCommentsAndLiterals,
                                       mySettings.renameTextOccurrences);
    }

    @Override
    public String process() {
      return super.process();
    }

    @Override
    protected String getTitle() {
      return DatabaseBundle.message("progress.text.import");
    }

    @Override
    protected @NotNull AsyncTask<Boolean> processWithoutRenames(@NotNull DatabaseRefactoringHandler handler) {
      // No DDL to run: the dialog is closed as a success first, then the import runs
      // synchronously, and an already-completed task with a null result is returned.
      if (StringUtil.isEmpty(statement())) {
        success(true);
        runImport();
        return AsyncTask.completed(null);
      }
      // The import runs only for a TRUE result; false, null or a failure leave it unstarted here.
      return super.processWithoutRenames(handler).whenComplete(null, (r, e) -> {
        if (Boolean.TRUE.equals(r)) {
          runImport();
        }
      });
    }
  }

  private class ImportRenameProcessor extends DbRenamePsiElementProcessor.MyRenameProcessor {
    /**
     * Set in prepareSuccessful before disposeAll, so the callback in runStatements uses the info
     * read while the context was still live.
     */
    private ImportInfo myInfo;

    ImportRenameProcessor(@NotNull Project project,
                          @NotNull PsiElement element,
                          @NotNull DatabaseRefactoringHandler handler,
                          @NotNull @NonNls String newName,
                          @NotNull JBIterable<Pair<PsiElement, String>> renames,
                          boolean isSearchInComments,
                          boolean isSearchTextOccurrences) {
      super(project, element, handler, newName, renames, GlobalSearchScope.projectScope(project), isSearchInComments,
            isSearchTextOccurrences);
    }

    @Override
    protected @NotNull AsyncTask<?> runStatements(UsageInfo @NotNull [] usages) {
      // The callback runs on the EDT and starts the import only when the statements completed
      // without an exception.
      return super.runStatements(usages).whenComplete(AsyncUtil.getEdtExecutor(), (r, e) -> {
        if (e == null) runImport(myInfo);
      });
    }

    @Override
    protected void prepareSuccessful() {
      try {
        // Order matters: read the info, dispose the context, then continue the rename. If any step
        // throws, the error is logged and shown, and super.prepareSuccessful is not reached.
        myInfo = getImportInfo();
        disposeAll();
        super.prepareSuccessful();
      }
      catch (Throwable ex) {
        LOG.warn(ex);
        error(ex.getMessage());
      }
    }
  }
}
