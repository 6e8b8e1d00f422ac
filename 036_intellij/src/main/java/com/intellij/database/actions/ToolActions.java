/*
 * Turns the database objects the user has selected into a generated SQL script of one fixed
 * category, shown in a dialog. getSelectedElements gathers raw PSI elements from the caret
 * reference, the selected element array, or the database object behind the open file.
 * ScriptingActionBase narrows these to DbElements of the first element's data source that the
 * model's script generator supports, and update shows or enables the action from that result.
 * actionPerformed loads the selection into a task builder and opens a dialog that regenerates the
 * script when it opens and after each options change. The two concrete actions supply their texts,
 * icon and category.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.srcStorage.DbSrcUtils;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.script.generator.ScriptCategory;
import com.intellij.database.script.generator.ScriptGenerator;
import com.intellij.database.script.generator.ScriptGenerators;
import com.intellij.database.script.generator.ScriptingOptions;
import com.intellij.database.script.generator.ScriptingResult;
import com.intellij.database.script.generator.ScriptingSingleModelTaskBuilder;
import com.intellij.database.script.generator.ScriptingTask;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.view.DatabaseRefactoringHandler;
import com.intellij.database.view.DatabaseStructure;
import com.intellij.database.view.ui.DatabaseScriptDialog;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.IndexNotReadyException;
import com.intellij.openapi.util.NlsActions;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;

import java.util.Collection;
import java.util.Collections;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ToolActions {

  @SuppressWarnings("MissingRecentApi")
  @NotNull
  public static JBIterable<PsiElement> getSelectedElements(@NotNull DataContext dataContext) {
    // Sources are tried in a fixed order and the first that yields something wins: a resolved
    // reference at the caret, then the selected PSI element array, then the database object mapped
    // to the current file's path.
    Editor editor = CommonDataKeys.EDITOR.getData(dataContext);
    PsiFile file = CommonDataKeys.PSI_FILE.getData(dataContext);
    PsiReference ref = editor != null && file != null ? file.findReferenceAt(editor.getCaretModel().getOffset()) : null;
    // Only references whose own element is SQL are resolved; any other reference leaves element
    // null so the later sources are tried.
    PsiElement element = ref == null || !(ref.getElement() instanceof SqlElement) ? null : ref.resolve();
    if (element instanceof SqlElement) {
      // file is non-null here, because element can only be set when both editor and file were
      // present.
      return SqlPsiFacade.getInstance(file.getProject()).findRelatedDbElements(element, true).filter(PsiElement.class);
    }
    else if (element != null) {
      return JBIterable.of(element);
    }
    PsiElement[] elements = LangDataKeys.PSI_ELEMENT_ARRAY.getData(dataContext);
    if (elements != null) {
      return JBIterable.of(elements);
    }
    VirtualFile vfile = file == null ? null : file.getVirtualFile();
    PsiElement fileElement = vfile == null ? null : DbSrcUtils.findDbElement(file.getProject(), vfile.getPath(),
                                                                             DbElement.class);
    return JBIterable.of(fileElement);
  }

  public static abstract class ScriptingActionBase extends DumbAwareAction {
    /**
     * Title of the script dialog, kept apart from the action text given to the superclass.
     */
    @NlsContexts.DialogTitle
    private final String myTitle;

    public ScriptingActionBase(@NlsContexts.DialogTitle @NotNull String title, @NlsActions.ActionText @Nullable String text, @NlsActions.ActionDescription @Nullable String description, @Nullable Icon icon) {
      super(text, description, icon);
      myTitle = title;
    }

    @NotNull
    private JBIterable<DbElement> getSelectedDbElements(@NotNull AnActionEvent e) {
      // Family groups from the database view are replaced by their children before anything that
      // is not a DbElement is dropped.
      final JBIterable<DbElement> res = getSelectedElements(e.getDataContext())
        .flatten(x -> expandIfNeeded(x)).filter(DbElement.class);
      return filterOrExpandElements(res);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      final Presentation presentation = e.getPresentation();
      JBIterable<DbElement> objects;
      try {
        objects = getSelectedDbElements(e);
      }
      catch (IndexNotReadyException inr) {
        presentation.setEnabledAndVisible(false);
        return;
      }
      final ActionStatus status = checkApplicabilityStatus(objects);
      presentation.setVisible(status.visible);
      presentation.setEnabled(status.enabled);
    }

    @NotNull
    private static ActionStatus checkApplicabilityStatus(@NotNull JBIterable<DbElement> dbElements) {
      // Only the first element is checked: no element gives HIDDEN, otherwise ENABLED needs both a
      // connectable and a modifiable target, else DISABLED.
      final DbElement first = dbElements.first();
      if (first == null) return ActionStatus.HIDDEN;

      boolean enabled = DbImplUtil.canConnectTo(first) && DbImplUtil.canModify(first);

      return enabled ? ActionStatus.ENABLED : ActionStatus.DISABLED;
    }

    protected boolean isSupported(@NotNull ScriptGenerator service, @Nullable BasicElement e) {
      if (e == null) return false;
      // The generator's capabilities for this element are looked up by this action's category,
      // then read with a null key.
      return service.capabilities(e).get(getCategory()).get(null);
    }

    @NotNull
    protected abstract ScriptCategory getCategory();

    @NotNull
    private static Iterable<? extends PsiElement> expandIfNeeded(PsiElement x) {
      return x instanceof DatabaseStructure.FamilyGroup ? ((DatabaseStructure.FamilyGroup)x).iterateChildren() : Collections.singleton(x);
    }

    @NotNull
    private JBIterable<DbElement> filterOrExpandElements(@NotNull JBIterable<DbElement> dbElements) {
      // The first element fixes the data source and model for the whole result; the result is
      // empty when that element has no basic model or its DBMS is not applicable to the category.
      final DbElement first = dbElements.first();
      if (first == null) return JBIterable.empty();
      DbDataSource dataSource = first.getDataSource();
      final BasicElement basicElement = ObjectUtils.tryCast(first.getDelegate(), BasicElement.class);
      final BasicModel model = basicElement == null ? null : basicElement.getModel();
      if (model == null || !getCategory().getApplicableDbs().value(model.getDbms())) return JBIterable.empty();
      final ScriptGenerator service = ScriptGenerators.INSTANCE.byModel(model);
      // Elements of other data sources are dropped by identity comparison; the traversal then uses
      // unique() so an element reached twice yields once, and breadth-first order lists roots
      // before their descendants.
      JBIterable<BasicElement> dsElements = dbElements
        .filter(x -> x.getDataSource() == dataSource)
        .map(DbElement::getDelegate).filter(BasicElement.class);

      // unsupported elements are skipped, but their children are still visited
      return JBTreeTraverser.from((BasicMixinElement e) -> e.getChildren())
        .withRoots(dsElements)
        .expandAndSkip(x -> !isSupported(service, (BasicElement)x)).unique()
        .bfsTraversal()
        .map(o -> DbImplUtil.findElement(dataSource, (BasicElement)o));
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      // The selection is recomputed here instead of reusing the one from update, so it reflects
      // the state at invocation time.
      JBIterable<DbElement> selection = getSelectedDbElements(e);
      DbElement first = selection.first();
      if (first == null) return;

      DbDataSource dataSource = first.getDataSource();
      // The model comes from the data source rather than from the element, and without a basic
      // model nothing is opened.
      BasicModel model = ObjectUtils.tryCast(dataSource.getModel(), BasicModel.class);
      if (model == null) return;

      ScriptGenerator service = ScriptGenerators.INSTANCE.byModel(model);
      // The first element's search-path object, if it is a namespace, becomes both the builder's
      // current namespace and the search path shown by the dialog.
      BasicNamespace namespace = ObjectUtils.tryCast(DbImplUtil.unwrap(DbImplUtil.getSearchPathObjectForSwitch(first)), BasicNamespace.class);
      ScriptingSingleModelTaskBuilder builder = new ScriptingSingleModelTaskBuilder(model, getCategory());
      builder.setCurrentNamespace(namespace);

      // Each selected object is unwrapped to its basic element; those that are not basic elements
      // are skipped.
      selection.filterMap(x -> ObjectUtils.tryCast(DbImplUtil.unwrap(x), BasicElement.class)).addAllTo(builder.getElements());

      new MyDatabaseScriptDialog(dataSource, namespace, builder, service).initAndShow();
    }

    /**
     * Inner rather than static so it can read myTitle and call the enclosing action's fillContext
     * hook.
     */
    private class MyDatabaseScriptDialog extends DatabaseScriptDialog {
      private final ScriptingSingleModelTaskBuilder myBuilder;
      private final ScriptGenerator myService;

      public MyDatabaseScriptDialog(DbDataSource dataSource,
                                    BasicNamespace namespace,
                                    ScriptingSingleModelTaskBuilder builder, ScriptGenerator service) {
        super(dataSource.getProject(), dataSource, ObjectPaths.searchPathOf(namespace), myTitle);
        myBuilder = builder;
        myService = service;
      }

      @Override
      protected void init() {
        // Generating right after the base initialization fills the dialog with an initial script
        // before the user changes anything.
        super.init();
        generate();
      }

      @Override
      protected ScriptingTask getTask() {
        return myBuilder.build();
      }

      @Override
      protected void settingsChanged(ScriptingOptions options) {
        // Options are stored in the builder first, because getTask builds the task from the
        // builder and generate reads it.
        myBuilder.setOptions(options);
        generate();
      }

      @Override
      protected void fillContext(@NotNull DatabaseRefactoringHandler handler) {
        // Hands the builder's current elements to the enclosing action so subclasses can add
        // refactoring context.
        Collection<BasicElement> elements = myBuilder.getElements();
        ScriptingActionBase.this.fillContext(handler, elements);
      }

      private void generate() {
        // myProject is the project of the dialog's base class; the result replaces the dialog text
        // on every call.
        ScriptingResult script = myService.makeScript(myProject, getTask());
        updateText(script);
      }
    }

    /**
     * Default hook adds no context; subclasses may override it to add to the handler.
     */
    protected void fillContext(@NotNull DatabaseRefactoringHandler handler, Collection<BasicElement> elements) {
    }
  }

  public static class TruncateTablesAction extends ScriptingActionBase {
    /**
     * All three strings come from the database message bundle; the title heads the script dialog.
     */
    public TruncateTablesAction() {
      super(DatabaseBundle.message("action.DatabaseView.Tools.TruncateTableAction.title"),
            DatabaseBundle.message("action.DatabaseView.Tools.TruncateTableAction.text"),
            DatabaseBundle.message("action.DatabaseView.Tools.TruncateTableAction.description"), AllIcons.Actions.GC);
    }

    @Override
    @NotNull
    protected ScriptCategory getCategory() {
      // This category decides which elements survive filtering, whether the DBMS qualifies, and
      // what script the generator produces.
      return ScriptCategory.TRUNCATE;
    }
  }

  public static class RefreshMatViewAction extends ScriptingActionBase {
    /**
     * Same construction as the truncate action, with refresh texts and the force-refresh icon.
     */
    public RefreshMatViewAction() {
      super(DatabaseBundle.message("action.DatabaseView.Tools.RefreshMatViewAction.title"),
            DatabaseBundle.message("action.DatabaseView.Tools.RefreshMatViewAction.text"),
            DatabaseBundle.message("action.DatabaseView.Tools.RefreshMatViewAction.description"), AllIcons.Actions.ForceRefresh);
    }

    @Override
    @NotNull
    protected ScriptCategory getCategory() {
      // Selects refresh scripts, so only elements whose generator supports refresh remain in the
      // selection.
      return ScriptCategory.REFRESH;
    }
  }
}
