/*
 * Hosts an editor over objects exported into a fresh schema editor's model, shows the DDL the
 * edits amount to, and hands the outcome to a ResultProcessor. Subclasses export the elements, set
 * the editor and processor, then call finishAndShow. After that, every change to the editor's
 * model and every settings change refreshes the processor, the OK button text and the DDL text. On
 * OK the processor does the work and reports a failure as a message kept for getError, while
 * success closes the dialog.
 */
package com.intellij.database.view.ui;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.model.ElementDelta;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.psi.DbElement;
import com.intellij.database.schemaEditor.DasSchemaExporters;
import com.intellij.database.schemaEditor.SchemaApplyHelper;
import com.intellij.database.schemaEditor.SchemaExporters;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.script.generator.ScriptCategory;
import com.intellij.database.script.generator.ScriptGenerators;
import com.intellij.database.script.generator.ScriptingAlterTaskBuilder;
import com.intellij.database.script.generator.ScriptingSingleModelTaskBuilder;
import com.intellij.database.script.generator.ScriptingTaskBuilder;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.view.editors.DatabaseEditorBaseEx;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.editors.DatabaseEditorState;
import com.intellij.database.view.editors.DdlPreview;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.EditorModelsCache;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.components.BorderLayoutPanel;

import javax.swing.JComponent;
import javax.swing.JTextArea;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dialog that edits objects of a data source or of SQL code in the schema editor's model: an editor over a copy of
 * the objects, the DDL of the changes, and a result processor that runs it or writes it into the code.
 */
public abstract class AbstractDbRefactoringDialog<E extends DatabaseEditorBaseEx> extends DialogWrapper implements ResultProcessorProvider {
  /** Does what the dialog's change comes to: runs it in the database or writes it into the code. */
  public interface ResultProcessor {
    /** A component shown instead of the DDL, or null. */
    @Nullable JComponent getPreviewWidget();

    /** Does it; gives a message to show where it could not, else null. */
    @Nullable String process();

    /** The edited objects with what their DDL does to each. */
    @NotNull DdlPreview.ModelTraverser createTraverser(@NotNull EditorModelBase model);

    @Nullable JComponent getSettingsPanel();

    /** The text of the OK button. */
    @Nullable String getCurrentAction();

    /** The edit changed. */
    void update();

    /**
     * Checked on each validation, but only after isRefactoringValid passes; null means nothing
     * blocks OK.
     */
    @Nullable ValidationInfo validate();
  }

  private final DatabaseEditorContext myContext;
  protected final DeModel myModel;
  protected final EditorModelsCache myEditorModelsCache;
  protected final DatabaseEditorState myState;
  /**
   * Read back from the model that createModel built, so exports land in myModel.
   */
  protected final SchemaExporters.BasicSchemaExportHelper myExportHelper;
  protected E myEditor;
  protected boolean myRefactoring;
  /**
   * May stay null; every use checks it first, and without it there is no DDL, no processor
   * validation and no work on OK.
   */
  private ResultProcessor myResultProcessor;
  /**
   * Made only when the result processor offers no preview widget; modelChanged writes into it only
   * when it exists.
   */
  private JTextArea myPreview;
  /**
   * Set by error and cleared at the start of each OK press.
   */
  private String myError;

  protected AbstractDbRefactoringDialog(@NotNull DatabaseEditorContext context) {
    super(context.getProject());
    myContext = context;
    myModel = createModel(context);
    myExportHelper = myModel.getExportHelper();
    myEditorModelsCache = new EditorModelsCache(null);
    myState = new DatabaseEditorState(context);
  }

  /** A new schema editor's model over the context's database model, with the helper that exports its elements. */
  public static @NotNull DeModel createModel(@NotNull DatabaseEditorContext context) {
    DeModel model = new DeModel(context.getDbms(), context.getModel(), null);
    new SchemaExporters.BasicSchemaExportHelper(DasSchemaExporters.createDefaultExporters(), model, context);
    return model;
  }

  protected abstract @NlsContexts.DialogTitle @NotNull String getTitle(boolean modify);

  @Override
  public @NotNull DatabaseEditorContext getContext() {
    return myContext;
  }

  @Override
  public @NotNull DeModel getModel() {
    return myModel;
  }

  @Override
  public @NotNull E getEditor() {
    return myEditor;
  }

  @Override
  public Project getProject() {
    return myContext.getProject();
  }

  protected void setEditor(@NotNull E editor) {
    // An earlier editor is disposed before it is replaced. The new one is registered under the
    // dialog's disposable, so it goes away with the dialog. The listener is tied to the editor, so
    // it is dropped along with it.
    if (myEditor != null) Disposer.dispose(myEditor);
    myEditor = editor;
    Disposer.register(getDisposable(), editor);
    editor.getModel().addListener(this::modelChanged, editor);
  }

  /** Whether the dialog changes existing objects (as opposed to making new ones). */
  public void setRefactoring(boolean refactoring) {
    myRefactoring = refactoring;
    setTitle(getTitle(refactoring));
  }

  public boolean isRefactoring() {
    return myRefactoring;
  }

  public void setResultProcessor(@NotNull ResultProcessor processor) {
    myResultProcessor = processor;
  }

  public @Nullable ResultProcessor getResultProcessor() {
    return myResultProcessor;
  }

  /** The element's object in the dialog's model, made with its parents; {@code full} exports what it holds too. */
  public @NotNull DeObject export(@NotNull BasicElement element, boolean full) {
    DeObject res = myExportHelper.export(element, full);
    // A null export becomes an error naming the element's kind code.
    if (res == null) throw new AssertionError("Unable to export " + element.getKind().code());
    return res;
  }

  @SuppressWarnings("unchecked")
  public <T extends DeObject> @NotNull T exportOp(@NotNull BasicElement element, boolean full) {
    return (T)export(element, full);
  }

  /** An element to edit must be in the model of the dialog's context. */
  protected void checkObjectInContext(@Nullable BasicElement element) {
    // Skipped for a null element or when the context has no model; otherwise the element must
    // belong to that very model object, compared by reference.
    if (element != null && myContext.getModel() != null && element.getModel() != myContext.getModel()) {
      throw new AssertionError("Object is not in context");
    }
  }

  public void finishAndShow() {
    // Order matters: modelChanged sets the OK text from the processor before init builds the
    // panels, and init must run before show.
    setTitle(getTitle(myRefactoring));
    modelChanged();
    init();
    show();
  }

  private void modelChanged() {
    if (myResultProcessor != null) {
      myResultProcessor.update();
      String action = myResultProcessor.getCurrentAction();
      if (action != null) setOKButtonText(action);
    }
    // Skipped when the processor supplies its own widget, because myPreview is then never made.
    if (myPreview != null) myPreview.setText(statement());
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    BorderLayoutPanel panel = new BorderLayoutPanel();
    if (myEditor != null) panel.addToTop(myEditor.getComponent());
    JComponent widget = myResultProcessor == null ? null : myResultProcessor.getPreviewWidget();
    // The processor's widget replaces the DDL text; only without one is a read-only text area
    // filled from statement().
    if (widget == null) {
      myPreview = new JTextArea(statement());
      myPreview.setEditable(false);
      widget = new JBScrollPane(myPreview);
    }
    panel.addToCenter(widget);
    JComponent settings = myResultProcessor == null ? null : myResultProcessor.getSettingsPanel();
    if (settings != null) panel.addToBottom(settings);
    return panel;
  }

  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    return myEditor == null ? null : myEditor.getPreferredFocusedComponent();
  }

  /** Whether the edit may be done as it stands. */
  protected boolean isRefactoringValid() {
    return true;
  }

  @Override
  protected @Nullable ValidationInfo doValidate() {
    // The subclass check runs first and gives a generic message; the processor is asked only when
    // it passes.
    if (!isRefactoringValid()) return new ValidationInfo(DatabaseBundle.message("dialog.message.invalid.refactoring"));
    return myResultProcessor == null ? null : myResultProcessor.validate();
  }

  @Override
  protected void doOKAction() {
    // Clearing first keeps an earlier run's message from standing after this one.
    myError = null;
    // super.doOKAction is not called, so the dialog stays open here; it closes only through
    // success.
    String message = myResultProcessor == null ? null : myResultProcessor.process();
    if (message != null) error(message);
  }

  /** The message of the last failed run, or null. */
  public @Nullable String getError() {
    return myError;
  }

  @Override
  public @NotNull JBIterable<Pair<PsiElement, String>> collectRenames() {
    // Renames are reported only when existing objects are edited and an editor is set.
    if (!myRefactoring || myEditor == null) return JBIterable.empty();
    // Walks the model from the edited objects as roots. It keeps a pair for each object that has a
    // source element in the data source and a name different from that element's. For example, a
    // column exported as "id" and renamed "user_id" yields that element paired with "user_id".
    return JBIterable.from(myModel.traverser().withRoots(JBIterable.from(myEditor.getModel().getEditedObjects())).traverse())
      .filterMap(o -> {
        BasicElement edited = o.getEditedBasic();
        if (edited == null || o.name.equals(edited.getName())) return null;
        DbElement element = DbImplUtil.findElement(myContext.getDataSource(), edited);
        return element == null ? null : Pair.create(element, o.name);
      });
  }

  @Override
  public boolean isPreviewUsages() {
    return false;
  }

  /** The DDL of the changes: each edited object's statement, as the result processor's traverser gives them. */
  @Override
  public @NotNull String statement() {
    // Without a processor or an editor there is no DDL, and an empty text is returned.
    if (myResultProcessor == null || myEditor == null) return "";
    // A new helper is made on each call, so each preview applies the edits afresh to its own
    // target model.
    SchemaApplyHelper helper = new SchemaApplyHelper(myContext, myModel);
    BasicModel source = myContext.getModel();
    StringBuilder sb = new StringBuilder();
    for (DdlPreview.ObjectAction action : myResultProcessor.createTraverser(myEditor.getModel()).traverse()) {
      ScriptingTaskBuilder builder;
      // A dropped object is scripted from its original element; when there is no element, or it
      // has no model, that action produces no statement.
      if (action.action == DdlPreview.ObjectAction.Action.DROP) {
        BasicElement element = action.object.unwrap();
        if (element == null || element.getModel() == null) continue;
        ScriptingSingleModelTaskBuilder drop = new ScriptingSingleModelTaskBuilder(element.getModel(), ScriptCategory.DROP_COMPLETE);
        drop.getElements().add(element);
        builder = drop;
      }
      else {
        // Other actions first apply the edited object to the target model; an action that yields
        // no target is skipped.
        BasicModElement target = helper.apply(action.object);
        BasicElement edited = action.object.unwrap();
        if (target == null) continue;
        // An alter script compares the original element with its applied form and needs both the
        // original and the context's model; otherwise the whole object is scripted as a create.
        if (action.action == DdlPreview.ObjectAction.Action.ALTER && edited != null && source != null) {
          ScriptingAlterTaskBuilder alter = new ScriptingAlterTaskBuilder(source, helper.getTargetModel());
          alter.getCorrespondence().add(ElementDelta.create(edited, target));
          builder = alter;
        }
        else {
          ScriptingSingleModelTaskBuilder create = new ScriptingSingleModelTaskBuilder(helper.getTargetModel(), ScriptCategory.CREATE_COMPLETE);
          create.getElements().add(target);
          builder = create;
        }
      }
      String script = ScriptGenerators.INSTANCE.makeScript(getProject(), builder.build()).getScriptText();
      // Blank scripts are dropped, and each kept script is stripped and ended with a single
      // newline, so two scripts give two blocks, one per line group.
      if (!script.isBlank()) sb.append(script.strip()).append('\n');
    }
    return sb.toString();
  }

  @Override
  public void settingsChanged() {
    modelChanged();
  }

  @Override
  public void success(boolean isAdded) {
    // Closes with the OK code when something was added, otherwise with the cancel code.
    close(isAdded ? OK_EXIT_CODE : CANCEL_EXIT_CODE);
  }

  @Override
  public void error(@NotNull String message) {
    myError = message;
  }
}
