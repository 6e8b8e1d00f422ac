/*
 * Plugs database objects into the IDE rename refactoring. It decides which database elements can
 * be renamed and swaps in a dialog that previews the generated rename DDL. It also widens
 * reference search to loaded database source files when the user asks for it. The dialog builds
 * its query generator when its center panel is created and regenerates the script as the name
 * changes. On confirmation it creates a MyRenameProcessor whose DatabaseRefactoringHandler carries
 * the previewed statement, and that processor either runs the statement before renaming references
 * or only renames references. Static helpers compare names under casing rules and collect
 * schema-editor objects whose names changed.
 */
package com.intellij.database.psi;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.dataSource.AsyncUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.srcStorage.DbSrcFileSystem;
import com.intellij.database.dataSource.srcStorage.DbSrcUtils;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.schemaEditor.DasSchemaExporters;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.AsyncTask;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.ObjectPaths;
import com.intellij.database.util.SearchPath;
import com.intellij.database.view.DatabaseRefactoringHandler;
import com.intellij.database.view.RenameQueryGenerator;
import com.intellij.database.view.ui.DatabaseScriptDialog;
import com.intellij.database.view.ui.GenericEditingResultProcessor;
import com.intellij.database.view.ui.SqlPreviewPanel;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.undo.UndoManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.DelegatingGlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.refactoring.rename.RenameDialog;
import com.intellij.refactoring.rename.RenameProcessor;
import com.intellij.refactoring.rename.RenamePsiElementProcessor;
import com.intellij.sql.psi.SqlElement;
import com.intellij.ui.NonFocusableCheckBox;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;
import com.intellij.usages.UsageView;
import com.intellij.util.Function;
import com.intellij.util.MergeQuery;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Query;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public class DbRenamePsiElementProcessor extends RenamePsiElementProcessor {
  /**
   * Key of the per-project flag for searching loaded database sources; every read and write passes
   * false as the default, so an unset key reads as false.
   */
  private static final String SEARCH_FOR_STORAGE_OCCURRENCES = "sql.rename.search.for.storage.occurrences";

  /**
   * Shared by every MyRenameProcessor; runStatements consults it first and only falls back to the
   * handler when it is null or returns null.
   */
  private static Function<? super String, AsyncTask<Void>> ourRunStatementsHook = null;

  @TestOnly
  public static void setRunStatementsHook(@Nullable Function<? super String, AsyncTask<Void>> runStatementsHook) {
    // Passing null restores the normal execution path for all later renames.
    ourRunStatementsHook = runStatementsHook;
  }

  @Override
  public boolean canProcessElement(final @NotNull PsiElement element) {
    // Only DbElement instances are handled; anything else goes to other processors.
    DbElement dbElement = ObjectUtils.tryCast(element, DbElement.class);
    if (dbElement == null) return false;
    // rename SQL source
    if (DbSqlUtil.getSqlSourceElement(dbElement) != null) return true;
    // rename DB element
    final LocalDataSource dataSource = DbImplUtil.getMaybeLocalDataSource(dbElement.getDataSource());
    // Any missing piece of the chain (non-local data source, model not a BaseModel, delegate not a
    // BasicNamedElement) yields false before the generator is asked.
    final BaseModel model = dataSource == null ? null : ObjectUtils.tryCast(dataSource.getModel(), BaseModel.class);
    BasicNamedElement e = ObjectUtils.tryCast(dbElement.getDelegate(), BasicNamedElement.class);
    return e != null && model != null && RenameQueryGenerator.canRename(model, e);
  }

  @Override
  public @NotNull RenameDialog createRenameDialog(@NotNull Project project,
                                                  @NotNull PsiElement element,
                                                  PsiElement nameSuggestionContext,
                                                  Editor editor) {
    DbElement dbElement = ObjectUtils.tryCast(element, DbElement.class);
    // Falls back to the platform dialog so that DbRenameDialog is only built when its delegate is
    // a BasicNamedElement and a local data source exists, which getBasicElement and createHandler
    // rely on.
    if (dbElement == null) return super.createRenameDialog(project, element, nameSuggestionContext, editor);

    final LocalDataSource ds = DbImplUtil.getMaybeLocalDataSource(dbElement.getDataSource());
    final BasicNamedElement target = ObjectUtils.tryCast(dbElement.getDelegate(), BasicNamedElement.class);
    if (ds == null || target == null) return super.createRenameDialog(project, element, nameSuggestionContext, editor);

    return new DbRenameDialog(project, ds, dbElement, nameSuggestionContext, editor);
  }

  @Override
  public @NotNull Collection<PsiReference> findReferences(@NotNull PsiElement element,
                                                          final @NotNull SearchScope searchScope,
                                                          boolean searchInCommentsAndStrings) {
    boolean checkStorage = getSearchReferencesInStorage(element.getProject());
    String prefix = getDbFsPrefix(element);
    // Only a GlobalSearchScope is wrapped; other scopes pass through unchanged and skip the
    // storage filtering below.
    SearchScope scope = searchScope instanceof GlobalSearchScope ? new DelegatingGlobalSearchScope((GlobalSearchScope)searchScope) {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        // A database source file is dropped when storage search is off, when it is an original
        // copy, or when it lies outside this data source's folder; all other files defer to the
        // wrapped scope.
        if (DbSrcUtils.isDbSrcFile(file)) {
          if (!checkStorage) return false;
          if (DbSrcUtils.isOriginal(file)) return false;
          if (!file.getPath().startsWith(prefix)) return false;
        }

        return super.contains(file);
      }
    } : searchScope;
    //noinspection UnstableApiUsage
    Query<PsiReference> query = ReferencesSearch.search(element, scope);
    //noinspection UnstableApiUsage
    PsiElement sqlElement = ObjectUtils.tryCast(DbSqlUtil.getSqlSourceElement((DbElement)element), PsiElement.class);
    // When the database object also has a SQL source element, references to both are merged so one
    // rename updates each set.
    if (sqlElement != null) {
      //noinspection UnstableApiUsage
      query = new MergeQuery<>(query, ReferencesSearch.search(sqlElement));
    }
    return query.findAll();
  }

  private static String getDbFsPrefix(PsiElement element) {
    DbElement e = ObjectUtils.tryCast(element, DbElement.class);
    String id = e == null ? null : e.getDataSource().getUniqueId();
    // The trailing slash keeps the startsWith test in findReferences to whole path segments: with
    // a prefix ending in "/ds1/", a file under a sibling folder named "ds10" does not match.
    return DbSrcFileSystem.getDataSourcePath(element.getProject(), id) + '/';
  }

  public static @NotNull JBIterable<Pair<PsiElement, String>> collectRenameElements(@NotNull DeModel model,
                                                                                    @Nullable DbDataSource dataSource) {
    // filterMap drops objects for which neither a SQL element nor a database element can be found,
    // so the result may be shorter than collectRenames.
    return collectRenames(model).filterMap(o -> {
      DeObject de = o;
      BasicElement owner = de.unwrap();
      // The SQL element from the export context is preferred; the data source lookup is used only
      // when none exists, and each pair carries the object's new name.
      SqlElement elt = GenericEditingResultProcessor.getSqlElement(owner, model.getExportHelper().getContext());
      if (elt != null) {
        return Pair.create(elt, de.name);
      }
      else {
        DbElement dbElement = DbImplUtil.findElement(dataSource, owner);
        return dbElement == null ? null : Pair.create(dbElement, de.name);
      }
    });
  }

  public static boolean getSearchReferencesInStorage(Project project) {
    return PropertiesComponent.getInstance(project).getBoolean(SEARCH_FOR_STORAGE_OCCURRENCES, false);
  }

  public static void setSearchReferencesInStorage(Project project, boolean val) {
    // Written by DbRenameDialog.doAction before the rename runs, so findReferences sees the user's
    // latest choice.
    PropertiesComponent.getInstance(project).setValue(SEARCH_FOR_STORAGE_OCCURRENCES, val, false);
  }

  public static @NotNull NonFocusableCheckBox createDbSrcSearchBox(Project project) {
    NonFocusableCheckBox lbl = new NonFocusableCheckBox(DatabaseBundle.message("search.in.loaded.sources"));
    // The box only shows the stored value; saving the user's choice is left to the caller.
    lbl.setSelected(getSearchReferencesInStorage(project));
    return lbl;
  }

  public static @NotNull JBIterable<DeObject> collectRenames(@NotNull DeModel model) {
    // The whole model is traversed, and the model itself serves as the casing provider, so an
    // edited object whose new name equals its previous one under that object's casing, for example
    // a case-only change where casing is ignored, is not counted as a rename.
    return model.traverser().traverse().filter(o -> o.hasEdited() && !nameEqual(o, o.getPrevName(), model));
  }

  public static @NotNull <C extends DeObject> Condition<C> byName(@Nullable String name) {
    // Uses the no-casing provider, so matching follows whatever casing DasUtil.NO_CASING_PROVIDER
    // returns for each kind.
    return byName(name, DasUtil.NO_CASING_PROVIDER);
  }

  public static @NotNull <C extends DeObject> Condition<C> byName(@Nullable String name, final @NotNull CasingProvider casing) {
    // A null name matches nothing instead of matching unnamed objects.
    return name == null ? Conditions.alwaysFalse() : o -> nameEqual(o, name, casing);
  }

  public static boolean nameEqual(@Nullable DeObject o, @Nullable String name, final @NotNull CasingProvider casing) {
    // A null object is looked up as kind NONE so the provider is still asked; the second overload
    // then returns false for it anyway.
    ObjectKind kind = o == null ? ObjectKind.NONE : o.getKind();
    return nameEqual(o, name, casing.getCasing(kind, o == null ? null : o.unwrap()));
  }

  public static boolean nameEqual(@Nullable DeObject o, @Nullable String name, @NotNull Casing casing) {
    // A null object is never equal; how a null name compares is left to DasUtil.equal.
    return o != null && DasUtil.equal(o.getName(), name, casing);
  }

  /**
   * Rename processor that can run the handler's DDL before renaming references. myExecuteSql
   * follows the usages-view checkbox, and myExcludedFile is the console file opened from that
   * view, whose usages are filtered out.
   */
  public static class MyRenameProcessor extends RenameProcessor {
    private final DatabaseRefactoringHandler myHandler;
    private boolean myExecuteSql = true;
    private VirtualFile myExcludedFile;

    public MyRenameProcessor(@NotNull Project project,
                             @NotNull PsiElement element,
                             final @NotNull DatabaseRefactoringHandler handler,
                             @NotNull String newName,
                             @Nullable Iterable<Pair<PsiElement, String>> secondaryRenames,
                             final @NotNull SearchScope refactoringScope,
                             boolean isSearchInComments,
                             boolean isSearchTextOccurrences) {
      // Secondary renames are registered as extra elements, and schema or database renames among
      // them update the introspection scope just like the primary element.
      super(project, element, newName, refactoringScope, isSearchInComments, isSearchTextOccurrences);
      myHandler = handler;
      if (secondaryRenames != null) {
        for (Pair<PsiElement, String> pair : secondaryRenames) {
          addElement(pair.first, pair.second);
          trackNamespaceRename(pair.first, pair.second);
        }
      }
      trackNamespaceRename(element, newName);
      // always include parent object for rename
      DasObject object = ObjectUtils.tryCast(element, DasObject.class);
      if (object != null) {
        myHandler.getContext().include(object.getDasParent());
      }
    }

    private void trackNamespaceRename(@NotNull PsiElement element, @NotNull String name) {
      // Scope tracking happens only when the trackNamespaces setting is on at construction time.
      if (element instanceof DasObject && DatabaseSettings.getSettings().trackNamespaces) {
        scheduleIntrospectionScopeUpdate((DasObject)element, name);
      }
    }

    private void scheduleIntrospectionScopeUpdate(@NotNull DasObject object, @NotNull String newName) {
      // Only schemas and databases change introspection scope. The old path is scheduled for
      // removal and a new path with the same kind and parent is scheduled for addition.
      if (object.getKind() == ObjectKind.SCHEMA || object.getKind() == ObjectKind.DATABASE) {
        ObjectPath old = ObjectPaths.of(object);
        LoaderContext context = myHandler.getContext();
        Dbms dbms = context.getDbms();
        NamingService service = NamingServices.getNamingService(dbms, ObjectUtils.tryCast(context.getDataSource().getModel(), BasicModel.class));
        context.getScopeUpdater().toRemove(old);
        // The stored name is unquoted and the quoted flag is kept separately. For a dialect
        // quoting with double quotes, "Sales" becomes name Sales with quoted true.
        ObjectPath newPath = ObjectPath.create(service.unquoteIdentifier(newName), old.kind, service.isQuoted(newName), null, old.parent);
        context.getScopeUpdater().toAdd(newPath);
      }
    }

    @Override
    protected void customizeUsagesView(@NotNull UsageViewDescriptor viewDescriptor, @NotNull UsageView usageView) {
      super.customizeUsagesView(viewDescriptor, usageView);
      JPanel scriptPanel = new JPanel(new BorderLayout());
      scriptPanel.setBorder(JBUI.Borders.empty(4, 10));
      // The checkbox starts from myExecuteSql, true by default, and its listener keeps that field
      // in sync.
      JBCheckBox box = new JBCheckBox(DatabaseBundle.message("execute.sql.script"), myExecuteSql);
      box.addChangeListener(new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent e) {
          myExecuteSql = box.isSelected();
        }
      });
      JButton manually = new JButton(new AbstractAction(DatabaseBundle.message("open.in.console")) {
        @Override
        public void actionPerformed(ActionEvent e) {
          // The first click opens a new console and remembers its file; later clicks pass that
          // file back, so the statement goes to the same console and findUsages keeps excluding
          // it.
          if (myExcludedFile == null) {
            myExcludedFile = DbUIUtil.openInConsole(myHandler.getProject(), myHandler.getDataSource(), null, myHandler.getStatement(), false);
          }
          else {
            DbUIUtil.openInConsole(myHandler.getProject(), myHandler.getDataSource(), myExcludedFile, myHandler.getStatement(), null);
          }
          // Unchecking fires the listener, turning off myExecuteSql so execute will not also run
          // the script the user took to the console.
          box.setSelected(false);
        }
      });
      scriptPanel.add(box, BorderLayout.WEST);
      scriptPanel.add(manually, BorderLayout.EAST);
      usageView.setAdditionalComponent(scriptPanel);
    }

    @Override
    protected void execute(UsageInfo @NotNull [] usages) {
      // With execution on, the reference rename is deferred to the continuation of the statement
      // task; with it off, references are renamed at once.
      if (myExecuteSql) {
        runStatements(usages);
      }
      else {
        super.execute(usages);
      }
    }

    protected @NotNull AsyncTask<?> runStatements(UsageInfo @NotNull [] usages) {
      AsyncTask<?> execResult = null;
      if (ourRunStatementsHook != null) {
        // The hook receives the handler's statement text and may return null to fall through to
        // real execution.
        execResult = ourRunStatementsHook.fun(myHandler.getStatement());
      }
      if (execResult == null) {
        execResult = myHandler.runStatements(true);
      }
      // super.execute runs as the continuation of the statement task on the project's transaction
      // executor, and the task result is passed through unchanged.
      return execResult.apply(AsyncUtil.transactionExecutor(myProject), res -> {
        super.execute(usages);
        return res;
      });
    }

    @Override
    public UsageInfo @NotNull [] findUsages() {
      JBIterable<UsageInfo> usages = JBIterable.of(super.findUsages());
      // Usages inside the console file opened from the usages view are skipped, so the rename does
      // not rewrite the script the user is running by hand.
      if (myExcludedFile != null) {
        usages = usages.filter(info -> !Comparing.equal(info.getVirtualFile(), myExcludedFile));
      }
      List<UsageInfo> res = usages.toList();
      return res.toArray(UsageInfo.EMPTY_ARRAY);
    }
  }

  /**
   * Rename dialog with an editable DDL preview. myRenameGenerator and myDdlPreview exist only
   * after createCenterPanel, and myRenameInStorage only after createCheckboxes, which is why later
   * methods check for null.
   */
  public static class DbRenameDialog extends RenameDialog {
    private final LocalDataSource myDataSource;
    private RenameQueryGenerator myRenameGenerator;
    private SqlPreviewPanel myDdlPreview;
    private JCheckBox myRenameInStorage;

    public DbRenameDialog(@NotNull Project project,
                          @NotNull LocalDataSource dataSource,
                          @NotNull DbElement psiElement,
                          @Nullable PsiElement nameSuggestionContext,
                          Editor editor) {
      super(project, psiElement, nameSuggestionContext, editor);
      myDataSource = dataSource;
    }

    private @Nullable BasicNamespace getCurrentNamespace() {
      // Yields null when the search-path object for the element is not a BasicNamespace, which
      // also leaves getSearchPath to ObjectPaths.searchPathOf(null).
      return ObjectUtils.tryCast(DbImplUtil.getSearchPathObjectForSwitch(getPsiElement().getDataSource(), getBasicElement()), BasicNamespace.class);
    }

    private @NotNull BasicNamedElement getBasicElement() {
      return (BasicNamedElement)getPsiElement().getDelegate();
    }

    @Override
    public @NotNull DbElement getPsiElement() {
      return (DbElement)super.getPsiElement();
    }

    @Override
    protected boolean areButtonsValid() {
      // Buttons stay enabled; whether anything would be renamed is checked in canRun instead.
      return true;
    }

    @Override
    protected void createCheckboxes(JPanel panel, GridBagConstraints gbConstraints) {
      // The storage checkbox is placed first, spanning one column and filling its cell, before the
      // platform's own checkboxes are added with the same constraints.
      gbConstraints.insets = JBUI.insetsBottom(4);
      gbConstraints.gridwidth = 1;
      gbConstraints.gridx = 0;
      gbConstraints.weighty = 0;
      gbConstraints.weightx = 1;
      gbConstraints.fill = GridBagConstraints.BOTH;

      myRenameInStorage = createDbSrcSearchBox(getProject());
      panel.add(myRenameInStorage, gbConstraints);
      super.createCheckboxes(panel, gbConstraints);
    }

    @Override
    protected void doAction() {
      // The flag is saved before super.doAction starts the rename, because findReferences reads it
      // from project properties.
      setSearchReferencesInStorage(getProject(), myRenameInStorage.isSelected());
      super.doAction();
    }

    @Override
    protected @Nullable JComponent createCenterPanel() {
      BasicNamedElement element = getBasicElement();
      // The generator is created here, before the preview, because generateQuery below depends on
      // it for the initial script text.
      myRenameGenerator = new RenameQueryGenerator(getProject(), Objects.requireNonNull(element.getModel()), element);
      myRenameGenerator.setCurrentNamespace(getCurrentNamespace());
      myDdlPreview = new SqlPreviewPanel(getProject(), getPsiElement().getDataSource(), getSearchPath(), generateQuery(getNewName()),
                                         "DbRenameDialog", false, () -> close(CANCEL_EXIT_CODE)) {
        @Override
        public @NotNull List<AnAction> createActions(@NotNull DbDataSource delegate) {
          List<AnAction> res = super.createActions(delegate);
          // The settings popup is put first in the toolbar; after options change, the script is
          // regenerated from the generator's target element name.
          res.add(0, DatabaseScriptDialog.createSettingsPopupAction(() -> myRenameGenerator.createTask(null), obj -> {
            myRenameGenerator.setOptions(obj);
            regenerateQuery(myRenameGenerator.getTargetElement().getName());
          }));
          return res;
        }
      };
      return myDdlPreview;
    }

    private @Nullable SearchPath getSearchPath() {
      return ObjectPaths.searchPathOf(getCurrentNamespace());
    }

    private @NotNull String generateQuery(@NotNull String name) {
      Dbms dbms = DbImplUtil.getDbms(getPsiElement());
      BasicElement element = DbImplUtil.getMaybeBasicElement(getPsiElement());
      BasicModel model = element == null ? null : element.getModel();
      BasicDatabase database = element == null ? null : element.getDatabase();
      // The dialect's naming service decides whether the typed name is quoted; the generator
      // receives the bare name plus the quoted flag and the plain-identifier decision, and these
      // setters must run before generate because the generator keeps them as state.
      NamingService service = NamingServices.getNamingService(dbms, model, database);
      boolean quoted = service.isQuoted(name);
      if (quoted) name = service.unquoteIdentifier(name);
      myRenameGenerator.setQuoted(quoted);
      myRenameGenerator.setScripted(DasSchemaExporters.treatAsPlainIdentifier(name, quoted, ObjectUtils.tryCast(element, BasicModNamedElement.class)));
      return myRenameGenerator.generate(name).getScriptText();
    }

    @Override
    protected @Nullable String getDimensionServiceKey() {
      // The class name as key makes the dialog's saved size shared by every database rename
      // dialog.
      return getClass().getCanonicalName();
    }

    @Override
    protected void processNewNameChanged() {
      // The preview is refreshed before the platform reacts to the new name.
      updateName(getNewName());
      super.processNewNameChanged();
    }

    private void updateName(String newName) {
      // This can fire before createCenterPanel has run, so nothing happens until both generator
      // and preview exist; it also skips regeneration when the name equals the target element's
      // name.
      if (myDdlPreview != null && myRenameGenerator != null && !Objects.equals(myRenameGenerator.getTargetElement().getName(), newName)) {
        regenerateQuery(newName);
      }
    }

    private void regenerateQuery(String newName) {
      String query = generateQuery(newName);
      // While an undo is running, the preview text is set later on the UI thread instead of being
      // changed in the middle of the undo.
      boolean undo = UndoManager.getInstance(getProject()).isUndoInProgress();
      if (!undo) {
        myDdlPreview.setQuery(query);
      }
      else {
        ApplicationManager.getApplication().invokeLater(() -> myDdlPreview.setQuery(query));
      }
    }


    @Override
    protected void canRun() throws ConfigurationException {
      // Only when the generator exists and reports an actual rename do the platform's checks run;
      // otherwise the dialog refuses with a "nothing to rename" message.
      if (myRenameGenerator != null && myRenameGenerator.isRenamed()) {
        super.canRun();
        return;
      }

      throw new ConfigurationException(DatabaseBundle.message("dialog.message.nothing.to.rename"));
    }

    protected @NotNull RenameProcessor createRenameProcessor(@NotNull String newName) {
      // The preview is brought up to date with the final name first, because createHandler reads
      // its statement from the preview.
      updateName(newName);
      DatabaseRefactoringHandler handler = createHandler();
      // No secondary renames are passed, so only this element and its references are renamed.
      return new MyRenameProcessor(getProject(), getPsiElement(), handler, newName, null, getRefactoringScope(), isSearchInComments(), isSearchInNonJavaFiles());
    }

    private DatabaseRefactoringHandler createHandler() {
      DbElement element = getPsiElement();
      DatabaseRefactoringHandler handler =
        new DatabaseRefactoringHandler(element.getProject(), myDataSource, getSearchPath()).setStatement(myDdlPreview.getQuery());
      handler.getContext().include(element);
      return handler;
    }
  }
}
