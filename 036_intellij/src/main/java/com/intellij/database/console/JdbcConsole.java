/*
 * A SQL console tied to one virtual file, one database session and one local data source. Builder
 * works out the file and session, and the shared holder creates the console, which attaches to the
 * session or takes it over from an old one and is kept in a per-project list. executeQueries
 * checks the statements for schema-changing ones, stores flags in the request and hands it to the
 * message bus producer; updateConsoleOnRequestFinished reads those flags back and may run an
 * auto-sync, or wait for a commit if a transaction is open. The current search path is held
 * atomically and pushed to editors, the schema chooser and subscribed receivers. getView lazily
 * builds the result view along with its consumer, history and error auditors.
 */
package com.intellij.database.console;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.actions.AssignColorAction;
import com.intellij.database.actions.DatabaseToggleNotebookModeAction;
import com.intellij.database.actions.ShowSqlParametersPanelAction;
import com.intellij.database.console.client.DatabaseScriptingSessionClient;
import com.intellij.database.console.client.DatabaseSessionClient;
import com.intellij.database.console.client.SessionClientHolder;
import com.intellij.database.console.session.DatabaseClientLogView;
import com.intellij.database.console.session.DatabaseConsoleHistoryController;
import com.intellij.database.console.session.DatabaseInEditorResults;
import com.intellij.database.console.session.DatabaseLogView;
import com.intellij.database.console.session.DatabaseLogViewService;
import com.intellij.database.console.session.DatabaseSession;
import com.intellij.database.console.session.DatabaseSessionManager;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.connection.DGDepartment;
import com.intellij.database.dataSource.connection.DatabaseDepartment;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.datagrid.ConsoleGridDataHookUp;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.datagrid.GridDataHookUpManager;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.plan.PlanModel;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.run.AbstractQueryLanguageConsole;
import com.intellij.database.run.ConsoleDataRequest;
import com.intellij.database.run.ParametersHolder;
import com.intellij.database.run.ScriptingClientDataConsumer;
import com.intellij.database.run.actions.ChooseSchemaAction;
import com.intellij.database.run.audit.AuditorChain;
import com.intellij.database.run.audit.JdbcConsoleAuditor;
import com.intellij.database.run.session.StateWatcher;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.script.ScriptModelUtil;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.IntrospectionScopeUpdater;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.SearchPath;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.featureStatistics.FeatureUsageTracker;
import com.intellij.icons.AllIcons;
import com.intellij.ide.actions.ToggleToolbarAction;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.application.TransactionGuard;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.impl.EditorHeaderComponent;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.VfsPresentationUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.ui.content.Content;
import com.intellij.util.EventDispatcher;
import com.intellij.util.FileContentUtilCore;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.xdebugger.impl.evaluate.quick.common.ValueLookupManager;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EventListener;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public final class JdbcConsole extends AbstractQueryLanguageConsole<LocalDataSource> implements DatabaseScriptingSessionClient {
  /**
   * Stored in a request's shared data holder by executeQueries: true when a statement may change
   * the schema. It is read back in updateConsoleOnRequestFinished to decide whether to auto-sync.
   */
  private static final Key<Boolean> SCHEDULE_REFRESH = Key.create("SCHEDULE_REFRESH");
  /**
   * Carries the scope updater built when the request is submitted to the finish handler, which
   * merges it into the auto-sync loader context.
   */
  private static final Key<IntrospectionScopeUpdater> SCOPE_UPDATER = Key.create("SCOPE_UPDATER");
  /**
   * Property key that stores the header toolbar's visibility. createToggleConsoleToolbarAction and
   * buildHeaderComponent both use it, so they read and write the same setting.
   */
  private static final String TOGGLE_CONSOLE_TOOLBAR_PROP = "myScriptModelDatabase.Console";
  /**
   * Last known search path. It is null until a request reports one or a schema switch sets it, and
   * the atomic reference lets threads read and write it without a lock.
   */
  private final AtomicReference<SearchPath> mySearchPath = new AtomicReference<>();
  /**
   * Set when an auto-sync ran while a transaction was still open, so that
   * updateConsoleOnTxCompleted can sync again after the commit.
   */
  private final AtomicReference<Boolean> myScheduleRefresh = new AtomicReference<>(false);
  private final ScriptModel<PsiElement> myScriptModel;
  private final DatabaseSession mySession;
  private final VirtualFile myVirtualFile;
  /**
   * Notifies SearchPathReceiver listeners, which register through addSearchPathReceiver or Sender,
   * when switchSchema changes the path.
   */
  private final EventDispatcher<SearchPathReceiver> myPathDispatcher = EventDispatcher.create(SearchPathReceiver.class);
  private final DGDepartment.Console myDepartment;
  private final InlineProgressHelper myProgressHelper;
  /**
   * Created inside getView's setup callback and set back to null when the console is disposed.
   * Readers treat null as "no results".
   */
  private ScriptingClientDataConsumer myConsumer;
  /**
   * Volatile, so a value written by setNotebookMode is visible to threads that later call
   * isNotebookMode.
   */
  private volatile boolean myNotebookMode;

  @NotNull
  public static Builder newConsole(@NotNull Project project) {
    return new Builder(project);
  }

  /**
   * An auditor that also receives raw error text for a request context. Because it is Disposable,
   * its lifetime can be tied to a parent.
   */
  public interface RawErrorsObtainer extends DataAuditor, Disposable {
    void obtainErrors(@NotNull DataRequest.Context context, @NotNull String rawErrors);
  }

  /**
   * Fluent builder in which every setter is optional. Without a file, build uses the data source's
   * console file; without a session, it looks one up by the file's title.
   */
  public static class Builder {
    private final Project myProject;
    private VirtualFile myVirtualFile;
    private DasDataSource myDataSource;
    private DatabaseSession mySession;
    private DatabaseSession myOldSession;

    public Builder(@NotNull Project project) {myProject = project;}

    public Builder forFile(VirtualFile file) {
      myVirtualFile = file;
      return this;
    }

    public Builder useSession(DatabaseSession session) {
      mySession = session;
      return this;
    }

    public Builder insteadOf(DatabaseSession old) {
      myOldSession = old;
      return this;
    }

    public Builder fromDataSource(DasDataSource info) {
      myDataSource = info;
      return this;
    }

    @NotNull
    public JdbcConsole build() {
      // Starts value lookup listening for the project, if a lookup manager is available.
      ValueLookupManager lookupManager = ValueLookupManager.getInstance(myProject);
      if (lookupManager != null) {
        lookupManager.startListening();
      }
      LocalDataSource dataSource = DbImplUtil.getLocalDataSource(myDataSource);
      VirtualFile file = myVirtualFile != null ? myVirtualFile : DatabaseEditorHelper.getConsoleVirtualFile(myDataSource);
      LOG.assertTrue(file != null, "Console file is not available");
      // Scans the live consoles to enforce one console per file. getActiveClients also disposes
      // invalid consoles while doing this.
      JdbcConsole console = JBIterable.from(getActiveConsoles(myProject)).find(jdbcConsole -> jdbcConsole.getVirtualFile().equals(file));
      LOG.assertTrue(console == null, "Console already created for " + file.getName());
      // An explicit session wins. Otherwise the session manager supplies one for the data source,
      // titled after the file.
      DatabaseSession session = mySession != null ? mySession
                                                  : DatabaseSessionManager.getSession(myProject, dataSource, DatabaseSession.getTitle(
                                                    myProject, file));
      // Creation goes through the shared holder. In this class, only its createClientInner
      // override calls the private constructor.
      console = ScriptingDatabaseSessionClientHolder.INSTANCE.createClient(
        new ScriptingDatabaseSessionClientHolder.Parameters(myProject, file, session, dataSource, myOldSession));
      return console;
    }
  }

  @NotNull
  public static ToggleToolbarAction createToggleConsoleToolbarAction(@NotNull Project project) {
    // The toggle applies to every open database editor that has a permanent header and is either a
    // valid console or an SQL file for which DbImplUtil.isDatabaseVirtualFile is false.
    ToggleToolbarAction action = ToggleToolbarAction.createAction(TOGGLE_CONSOLE_TOOLBAR_PROP, PropertiesComponent.getInstance(project),
                                                                  () -> DatabaseEditorHelper.getAllOpenedEditors(project)
                                                                    .filter(e-> {
                                                                      VirtualFile vFile = e.getVirtualFile();
                                                                      PsiFile psiFile = PsiManager.getInstance(project).findFile(vFile);
                                                                      return e.getPermanentHeaderComponent() != null &&
                                                                        (JdbcConsoleProvider.getValidConsole(project, vFile) != null ||
                                                                         psiFile != null && DbSqlUtil.isSqlFile(psiFile) && !DbImplUtil.isDatabaseVirtualFile(vFile));
                                                                    })
                                                                    .map(EditorEx::getComponent));
    action.getTemplatePresentation().setText(DatabaseBundle.message("JdbcConsole.toolbar.text"));
    return action;
  }

  public static boolean beforeExecuteRange(@NotNull JdbcConsole console, TextRange range) {
    // An empty range returns false, so the caller runs nothing and no parameters are asked for.
    if (range.isEmpty()) return false; // do not ask parameters for empty text
    // Only the statements inside range are checked for parameters.
    ScriptModel<?> subModel = console.getScriptModel().subModel(range);
    return console.beforeExecuteQueries(subModel);
  }

  @Nullable
  public static String getQueryText(@NotNull JdbcConsole console, @NotNull Editor editor) {
    // The statements chosen from the caret or selection according to the default execution option.
    TextRange range = ScriptModelUtil.getSelectedStatementsRange(console, editor, DatabaseSettings.getDefaultExecOption());
    return getQueryText(console, range);
  }

  @Nullable
  public static String getQueryText(@NotNull JdbcConsole console, @NotNull TextRange range) {
    // Returns null for an empty range. Otherwise the selected text goes to
    // ScriptModelUtil.statementText along with the parameters found in that range and the
    // console's parameter storage.
    if (range.isEmpty()) return null;

    String selected = range.subSequence(console.getDocument().getText()).toString();
    JBIterable<? extends ScriptModel.ParamIt<?>> parameters = console.getScriptModel().subModel(range).parameters();
    return ScriptModelUtil.statementText(console.getPStorage(), parameters, selected, 0);
  }

  public static DataAuditor createAdvancedErrorsObtainer(@NotNull Project project,
                                                         @NotNull LocalDataSource dataSource,
                                                         @NotNull DataAuditor sink) {
    // Returns null when no error-provider factory is registered for the data source's DBMS;
    // otherwise the provider is built around sink.
    ConsoleErrorProviderFactory factory = ConsoleErrorProviderFactory.EP.forDbms(dataSource.getDbms());
    return factory == null ? null : factory.createErrorProvider(project, dataSource, sink);
  }

  private JdbcConsole(@NotNull Project project,
                      @NotNull VirtualFile file,
                      @NotNull DatabaseSession session,
                      @NotNull LocalDataSource dataSource,
                      @Nullable DatabaseSession old) {
    // The console shares the session's message bus, so the auditors and requests below go through
    // that bus.
    super(project, dataSource, session.getMessageBus());
    myVirtualFile = file;
    mySession = session;
    // Script model over the console's PSI file. It is registered with Disposer next, so it is
    // released along with the console.
    myScriptModel = SqlPsiFacade.getInstance(project).createScriptModel(getFile());
    myDepartment = new DGDepartment.Console(getTitle(getProject(), getVirtualFile()));

    Disposer.register(this, myScriptModel);
    // Updates the editor tab's presentation whenever the driver manager's modification count
    // changes. The listener is tied to this console's lifetime.
    JdbcDriverManager.getDriverManager(getProject()).addModificationTrackerListener(new FilePresentationUpdater(), this);

    FeatureUsageTracker.getInstance().triggerFeatureUsed("db.console");
    // Adds a JdbcConsoleAuditor for this console to the shared message bus.
    getMessageBus().addAuditor(new JdbcConsoleAuditor(this));

    // A new console attaches to its session. When it replaces an old session, exchange is called
    // on the old one with this console and the new session.
    if (old == null) {
      session.attach(this);
    }
    else {
      old.exchange(this, session);
    }

    myProgressHelper = new InlineProgressHelper(this);
    // The initial notebook state comes from what is stored for this project and file.
    myNotebookMode = DatabaseToggleNotebookModeAction.isNotebookMode(project, file);

    // Unit tests skip this step. Otherwise getView builds the log view and installs the consumer,
    // history and auditors now, instead of on first use.
    if (!ApplicationManager.getApplication().isUnitTestMode()) {
      getView(); // eagerly initialize view
    }
  }

  public void setNotebookMode(boolean notebookMode, boolean persist) {
    // Does nothing when the file doesn't support notebook mode. With persist false, only this
    // instance changes.
    if (!DatabaseToggleNotebookModeAction.isAvailable(getFile())) return;

    myNotebookMode = notebookMode;
    if (persist) {
      DatabaseToggleNotebookModeAction.setNotebookMode(getProject(), this, notebookMode);
    }
  }

  public boolean isNotebookMode() {
    // Availability is checked on every call, so a stored true is ignored once the file no longer
    // supports the mode.
    return DatabaseToggleNotebookModeAction.isAvailable(getFile()) && myNotebookMode;
  }


  @Override
  @Nullable
  public Icon getIcon() {
    // When the console is invalid, for example because its data source can no longer be found, the
    // generic unknown icon is shown.
    return isValid() ? getFile().getIcon(0) : AllIcons.Nodes.Unknown;
  }

  @NotNull
  public Collection<? extends DatabaseInEditorResults.Result> getEmbeddedResults(@NotNull Editor editor) {
    return myConsumer == null ? Collections.emptyList() : myConsumer.getEmbeddedResults(editor);
  }

  @NotNull
  public InlineProgressHelper getProgressHelper() {
    return myProgressHelper;
  }

  @Override
  public int getTxIsolation() {
    return mySession.getTxIsolation();
  }

  @Override
  public void setTxIsolation(int txIsolation) {
    mySession.setTxIsolation(txIsolation);
  }

  @NotNull
  @Override
  public Document getDocument() {
    // Throws NullPointerException if the file has no document.
    return Objects.requireNonNull(FileDocumentManager.getInstance().getDocument(myVirtualFile));
  }

  @NotNull
  public PsiFile getFile() {
    // Wrapped in ReadAction.compute, so callers don't need to hold a read lock.
    return ReadAction.compute(() -> PsiUtilCore.getPsiFile(getProject(), myVirtualFile));
  }

  @Override
  @NotNull
  public String getTitle() {
    return DatabaseSession.getClientTitle(getProject(), getVirtualFile());
  }

  @Override
  public boolean isValid() {
    // Also false once DbPsiFacade can no longer find the data source by its unique id.
    return super.isValid() && isTargetValid();
  }

  @NotNull
  @NlsSafe
  @Override
  public String getDisplayName() {
    return getTitle(getProject(), myVirtualFile);
  }

  @NotNull
  public Language getLanguage() {
    return getFile().getLanguage();
  }

  @Override
  public boolean isActive() {
    return true;
  }

  @Override
  public void detached(@NotNull DatabaseSessionClient.DetachTrigger trigger) {
    // When triggered by FILE_CLOSED, the console stays alive if its log view has content or the
    // session still has unfinished work for it. Otherwise it is detached from the file.
    DatabaseClientLogView view = DatabaseLogViewService.getViewIfAny(this);
    DatabaseSession.State state = getSession().getState();
    DatabaseSession.State.Work work = state.getWorkFor(this);
    if (trigger == DatabaseSessionClient.DetachTrigger.FILE_CLOSED &&
        (view != null && !view.isEmpty() || work != null && work.getState() != DatabaseSession.State.WorkState.FINISHED)) return; // ignore close in this case
    VirtualFile file = getVirtualFile();
    JdbcConsoleProvider.detachConsole(getProject(), file);
    // After a session switch, the log view and the editor are kept. For every other trigger, the
    // view is destroyed and console-root files are closed.
    if (trigger != DatabaseSessionClient.DetachTrigger.SESSION_SWITCH) {
      DatabaseLogViewService.destroyView(this);
      if (DbConsoleRootType.isConsoleFile(file)) {
        FileEditorManager.getInstance(getProject()).closeFile(file);
      }
    }
  }

  @Override
  public boolean showOnAttention(@NotNull DataRequest.Context context) {
    // Results are brought forward only for the first query of a console script or for the last
    // one. Example: with three statements, this is true at queryIndex 0 and again when hasNext is
    // false, but not for the second.
    ConsoleDataRequest request = ObjectUtils.tryCast(context.request, ConsoleDataRequest.class);
    return request != null && (request.queryIndex == 0 || !request.hasNext);
  }

  @Override
  public boolean focusOnError(@NotNull DataRequest.Context context) {
    // Console requests, and requests owned by a console grid, don't take focus on errors; all
    // other requests do.
    return !(context.request instanceof ConsoleDataRequest) && !(context.request.owner instanceof ConsoleGridDataHookUp);
  }

  @Override
  public boolean getShowOnActivity() {
    return true;
  }

  @Override
  @NotNull
  public DatabaseDepartment getDepartment() {
    return myDepartment;
  }

  @Override
  @NotNull
  public DatabaseSession getSession() {
    return mySession;
  }

  @Override
  @NotNull
  public PlaceInGrid getResultsPlaceInView() {
    return PlaceInGrid.center;
  }

  @Override
  @NotNull
  public GridDataHookUp<DataConsumer.Row, DataConsumer.Column> createGridDataHookUp(@NotNull Disposable disposable) {
    GridDataHookUpManager manager = GridDataHookUpManager.getInstance(getProject());
    // The Sender lets the grid hook-up subscribe to this console's search path changes.
    ConsoleGridDataHookUp hookUp = manager.createDatabaseHookUp(disposable, getSession(), new Sender(this), getDepartment(), this);
    // The hook-up is registered with the view under the same disposable that owns it.
    getView().registerHookUp(disposable, hookUp);
    return hookUp;
  }

  @NotNull
  public ScriptModel<PsiElement> getScriptModel() {
    return myScriptModel;
  }

  public void addSearchPathReceiver(@NotNull Disposable parentDisposable, @NotNull SearchPathReceiver listener) {
    myPathDispatcher.addListener(listener, parentDisposable);
  }

  public void updateConsoleOnRequestStarted(@NotNull DataRequest.Context context) {
    // Only sets the search path when none is known yet. Later changes are picked up when a request
    // finishes.
    if (mySearchPath.get() == null) {
      updateSearchPath(context.getSearchPath());
    }
  }

  @Override
  public boolean getAutoClose() {
    return false;
  }

  public void updateConsoleOnRequestFinished(@NotNull DataRequest.Context context) {
    ConsoleDataRequest request = ObjectUtils.tryCast(context.request, ConsoleDataRequest.class);
    // A refresh needs three things: a ConsoleDataRequest that is an execution stopper, the
    // SCHEDULE_REFRESH flag set by executeQueries, and a writable data source or a request that
    // allows side effects in read-only mode.
    boolean scheduleRefresh = request != null && request.isExecutionStopper() &&
                              Boolean.TRUE.equals(request.getSharedDataHolder().getUserData(SCHEDULE_REFRESH)) &&
                              (!getTarget().isReadOnly() || request.concessions.contains(JdbcEngine.ExecutionConcession.SIDE_EFFECTS_IN_RO_MODE));
    boolean inTransaction = context.txMarker.isTransactionInProgress();
    IntrospectionScopeUpdater scopeUpdater = request == null ? null : request.getSharedDataHolder().getUserData(SCOPE_UPDATER);

    // The search path is updated whenever the console is valid, even if no refresh follows.
    if (isValid()) {
      updateSearchPath(context.getSearchPath());
    }

    // Nothing more is done if the data source is gone or no refresh was flagged.
    if (!isTargetValid() || !scheduleRefresh) return;

    LoaderContext loaderContext = prepareContext();
    if (scopeUpdater != null) {
      // Merges the namespaces found at submit time into the sync scope.
      loaderContext.getScopeUpdater().merge(scopeUpdater);
    }
    DataSourceUiUtil.performAutoSyncTask(loaderContext);
    // Inside an open transaction, the sync can't see uncommitted changes yet, so another sync is
    // queued until the commit.
    if (inTransaction) {
      myScheduleRefresh.set(true);
    }
  }

  public void updateConsoleOnTxCompleted(boolean commit) {
    // getAndSet clears the flag before the other checks, so one pending refresh leads to at most
    // one sync. A rollback (commit false) drops it without syncing.
    if (!myScheduleRefresh.getAndSet(false) || !isTargetValid() || !commit) return;
    DataSourceUiUtil.performAutoSyncTask(prepareContext());
  }

  @TestOnly
  public void setSearchPath(@Nullable SearchPath schemaPaths) {
    updateSearchPath(schemaPaths);
  }

  @NotNull
  public ScriptModel.PStorage getPStorage() {
    return ShowSqlParametersPanelAction.getStorage(this);
  }

  @NotNull
  private LoaderContext prepareContext() {
    // SearchPath.getCurrent receives the path even when it is null, so this works before any
    // search path is known.
    ObjectPath path = SearchPath.getCurrent(mySearchPath.get());
    return DataSourceUiUtil.getConnectionContext(getProject(), getTarget(), path);
  }

  private void updateSearchPath(@Nullable SearchPath schemaPaths) {
    // Skips the update when the path is unchanged or the console is invalid.
    if (Comparing.equal(schemaPaths, mySearchPath.get())) return;
    if (!isValid()) return;

    mySearchPath.set(schemaPaths);
    // The UI work runs as a submitted transaction and reads mySearchPath again when it runs, so it
    // applies the newest value even if several updates were queued.
    TransactionGuard.submitTransaction(getProject(), () -> {
      VirtualFile file = getVirtualFile();
      DatabaseEditorHelper.initSearchPath(getFile());
      ChooseSchemaAction.setSelectedSearchPath(getProject(), file, mySearchPath.get());
      // The file is reparsed so that references resolve against the new schema, and then the
      // editors are refreshed.
      FileContentUtilCore.reparseFiles(file);
      AssignColorAction.updateFileEditors(FileEditorManagerEx.getInstanceEx(getProject()), file);
    });
  }

  @Nullable
  public ObjectPath getCurrentNamespace() {
    SearchPath path = getSearchPath();
    return path == null ? null : path.getCurrent();
  }

  @Nullable
  public SearchPath getSearchPath() {
    return mySearchPath.get();
  }

  @NotNull
  public static List<JdbcConsole> getActiveConsoles(Project project) {
    // Side effect: invalid consoles are disposed during this call.
    return ScriptingDatabaseSessionClientHolder.INSTANCE.getActiveClients(project);
  }

  @Nullable
  public static JdbcConsole findConsole(@NotNull AnActionEvent e) {
    VirtualFile file = e.getData(CommonDataKeys.VIRTUAL_FILE);
    // Prefers the console bound to the event's file and falls back to the client from the data
    // context. Invalid results become null.
    JdbcConsole console = file == null ? null : JdbcConsoleProvider.getValidConsole(e.getProject(), file);
    JdbcConsole result = console != null ? console : ObjectUtils.tryCast(e.getData(SessionClientHolder.CLIENT_KEY), JdbcConsole.class);
    return result != null && result.isValid() ? result : null;
  }

  @Override
  protected String getHelpID() {
    return "reference.runToolWindow.jdbcTab";
  }

  @Override
  protected boolean isViewValid() {
    DatabaseClientLogView maybeView = DatabaseLogViewService.getViewIfAny(this);
    // A console with no view yet counts as valid.
    return maybeView == null || maybeView.isValid();
  }

  public static void buildHeaderComponent(@NotNull Editor editor, @Nullable JdbcConsole console) {
    // Reuses an existing permanent header. Otherwise it builds one, with the left actions in the
    // center and the right actions at the east edge, both aimed at the editor's content.
    JComponent component = ObjectUtils.doIfCast(editor, EditorEx.class, EditorEx::getPermanentHeaderComponent);
    if (component == null) {
      ActionManager actionManager = ActionManager.getInstance();
      ActionGroup left = (ActionGroup)actionManager.getAction("Console.Jdbc.Left");
      ActionGroup right = (ActionGroup)actionManager.getAction("Console.Jdbc.Right");
      JPanel topPanel = new EditorHeaderComponent();
      ActionToolbar leftToolbar = ActionManager.getInstance().createActionToolbar("EditorToolbar", left, true);
      ActionToolbar rightToolbar = ActionManager.getInstance().createActionToolbar("EditorToolbar", right, true);
      rightToolbar.setReservePlaceAutoPopupIcon(false);
      leftToolbar.setTargetComponent(editor.getContentComponent());
      rightToolbar.setTargetComponent(editor.getContentComponent());
      topPanel.add(leftToolbar.getComponent(), BorderLayout.CENTER);
      topPanel.add(rightToolbar.getComponent(), BorderLayout.EAST);
      ObjectUtils.consumeIfCast(editor, EditorEx.class, c -> c.setPermanentHeaderComponent(topPanel));
      editor.setHeaderComponent(topPanel);
      // Applies the stored toolbar visibility to the new panel. requireNonNull assumes the editor
      // belongs to a project.
      ToggleToolbarAction.setToolbarVisible(TOGGLE_CONSOLE_TOOLBAR_PROP, PropertiesComponent.getInstance(Objects.requireNonNull(editor.getProject())),
                                            JBIterable.of(topPanel), null);
      component = topPanel;
    }
    // Header configuration uses the console's project and file; without a console, it uses the
    // editor's project and no file.
    DatabaseEditorHelper.configureEditorHeader(console == null ? editor.getProject() : console.getProject(),
                                               console == null ? null : console.getVirtualFile(),
                                               component);
  }

  @Override
  public boolean beforeExecuteQueries(@NotNull ScriptModel<?> scriptModel) {
    // An invalid console returns false without asking for parameters. The view is prepared only
    // when the parameter step succeeds.
    if (!isValid()) return false;
    ScriptModel.PStorage storage = ShowSqlParametersPanelAction.getStorage(this);
    boolean result = ParametersHolder.beforeExecuteQueries(myVirtualFile, storage, getProject(), scriptModel);
    if (result) getView().beforeExecution();
    return result;
  }

  public void executeQueries(@NotNull Editor sourceEditor,
                             @NotNull ScriptModel<?> model,
                             @NotNull DatabaseSettings.ExecOption execOption) {
    IntrospectionScopeUpdater scopeUpdater = null;
    boolean scheduleRefresh = false;
    LocalDataSource target = getTarget();
    // Only auto-synchronized data sources check the statements for a possible refresh.
    if (target.isAutoSynchronize()) {
      SyntaxTraverser<PsiElement> traverser = SyntaxTraverser.psiTraverser()
        .withRoots(model.statements().transform(ScriptModelUtil.TO_OBJECT).filter(PsiElement.class).toList());
      // Walks the PSI subtree of every statement. A single element that the dialect says triggers
      // introspection is enough to schedule a refresh.
      scheduleRefresh = !traverser.filter(s -> triggersIntrospection(s, target)).traverse().isEmpty();
      if (scheduleRefresh && DatabaseSettings.getSettings().trackNamespaces) {
        // With namespace tracking on, the objects touched by the statements are gathered into a
        // scope updater relative to the current namespace.
        scopeUpdater = DbSqlUtil.getScopeUpdater(traverser, getCurrentNamespace(), target.getModel());
      }
    }
    ConsoleDataRequest request = ConsoleDataRequest.newConsoleRequest(this, sourceEditor, model, execOption.newTab);
    // A null request means nothing is submitted and no flags are stored.
    if (request == null) return;
    // These values travel with the request and are read back in updateConsoleOnRequestFinished.
    request.getSharedDataHolder().putUserData(SCHEDULE_REFRESH, scheduleRefresh);
    request.getSharedDataHolder().putUserData(SCOPE_UPDATER, scopeUpdater);
    getMessageBus().getDataProducer().processRequest(request);
    FeatureUsageTracker.getInstance().triggerFeatureUsed("db.console.run.intention");
  }

  private static boolean triggersIntrospection(@NotNull PsiElement s, @NotNull LocalDataSource ds) {
    DatabaseDialect dialect = DatabaseDialect.EP.forDbms(ds.getDbms());
    // With no dialect registered for the DBMS, nothing triggers introspection.
    return dialect != null && dialect.triggersIntrospection(s);
  }

  @NotNull
  public LocalDataSource getDataSource() {
    return getTarget();
  }

  public void switchSchema(@NotNull SearchPath to, boolean force) {
    // Asks the user only for a forced switch during an open transaction whose target schema
    // JdbcUrlParserUtil.outOfBounds reports as outside the data source's bounds.
    if (force && getCurrentTx().isTransactionInProgress()
        && JdbcUrlParserUtil.outOfBounds(getDataSource(),  SearchPath.getCurrent(getSearchPath()), to.getCurrent())) {
      int res = Messages.showYesNoCancelDialog(getProject(), DatabaseBundle.message("JdbcConsole.transaction.message"),
                                               DatabaseBundle.message("JdbcConsole.transaction.title"), Messages.getWarningIcon());
      // Yes commits and No rolls back, each as a separate request. Cancel aborts the whole switch.
      if (res == Messages.YES) {
        getMessageBus().getDataProducer().processRequest(DataRequest.newTxCommit(this));
      }
      else if (res == Messages.NO) {
        getMessageBus().getDataProducer().processRequest(DataRequest.newTxRollback(this));
      }
      else {
        return;
      }
    }
    // Receivers are notified first, then the local path is updated, then the schema-switch request
    // is sent to the session.
    fireSearchPathChanged(to);
    updateSearchPath(to);
    getMessageBus().getDataProducer().processRequest(DataRequest.newSchemaSwitchRequest(this, to, force));
  }

  private void fireSearchPathChanged(@NotNull SearchPath to) {
    FileEditorManager manager = FileEditorManager.getInstance(getProject());
    // Receivers are notified only while the file is open in an editor and still valid.
    if (!manager.isFileOpen(myVirtualFile) || !myVirtualFile.isValid()) return;
    FileContentUtilCore.reparseFiles(myVirtualFile);
    myPathDispatcher.getMulticaster().receive(to);
  }

  @NotNull
  @Override
  public DataRequest.TxMarker getCurrentTx() {
    return mySession.getCurrentTx();
  }

  @Override
  public void setAutoCommit(boolean autoCommit) {
    mySession.setAutoCommit(autoCommit);
  }

  @Nullable
  public RunnerLayoutUi getUi() {
    DatabaseClientLogView view = DatabaseLogViewService.getViewIfAny(this);
    return view == null ? null : view.getUi();
  }

  @NotNull
  public List<Content> getContents() {
    // Returns an empty list until the view has installed a consumer, or after disposal.
    if (myConsumer == null) return Collections.emptyList();
    Collection<RunnerLayoutUi> uis = myConsumer.getUis();
    // Flattens the contents of every results UI into one list.
    return ContainerUtil.flatMap(uis, ui -> Arrays.asList(ui.getContents()));
  }

  public void showPlan(@Nullable PlanModel plan) {
    getView().showPlan(plan);
  }

  @Override
  @NotNull
  public VirtualFile getVirtualFile() {
    return myVirtualFile;
  }

  @NotNull
  @Override
  public DatabaseClientLogView getView() {
    // The setup callback installs the data consumer, the history controller, the DBMS-specific
    // error auditor and a state watcher. Each disposable part is registered with this console, so
    // it is released along with it.
    return DatabaseLogViewService.getView(this, view -> {
      myConsumer = ScriptingClientDataConsumer.install(getProject(), JdbcConsole.this, view.getResultsPlaceChooser());
      DatabaseConsoleHistoryController history = new DatabaseConsoleHistoryController(getDataSource(), view.getConsoleView(), this);
      history.install();
      Disposer.register(this, history);
      // After disposal, getEmbeddedResults and getContents see null and return empty lists.
      Disposer.register(this, () -> myConsumer = null);
      DataAuditor obtainer = createAdvancedErrorsObtainer(getProject(), getDataSource(), getErrorsLogger(view));
      if (obtainer != null) {
        // Only Disposable auditors are tied to the console's lifetime; others simply stay on the
        // bus.
        if (obtainer instanceof Disposable) {
          Disposer.register(this, (Disposable)obtainer);
        }
        getMessageBus().addAuditor(obtainer);
      }
      new StateWatcher.ClientWatcher(this);
      return Unit.INSTANCE;
    });
  }

  @NotNull
  private DataAuditor getErrorsLogger(@NotNull DatabaseLogView view) {
    // Errors are logged to both this view's history and the session view's history.
    return new AuditorChain(view.getHistoryLogger(), mySession.getView().getHistoryLogger());
  }

  @Override
  public boolean isIdle() {
    return mySession.isIdle();
  }


  @Override
  public boolean cleanup() {
    return false;
  }

  private boolean isTargetValid() {
    return isDataSourceValid(DbPsiFacade.getInstance(getProject()), getDataSource());
  }

  public static boolean isDataSourceValid(@NotNull DbPsiFacade dbFacade, @NotNull DasDataSource dataSource) {
    // Checked by looking up the unique id, so a data source removed from the project counts as
    // invalid even while the object still exists.
    return dbFacade.findDataSource(dataSource.getUniqueId()) != null;
  }

  @NotNull
  @NlsSafe
  public static String getTitle(@NotNull Project project, @NotNull VirtualFile file) {
    // Runs in a read action, so it can be called without holding the read lock.
    return ReadAction.compute(() -> VfsPresentationUtil.getPresentableNameForUI(project, file));
  }

  private class FilePresentationUpdater implements ModificationTrackerListener<JdbcDriverManager> {
    @Override
    public void modificationCountChanged(@NotNull JdbcDriverManager source) {
      // Refreshes the tab presentation for this console's file.
      FileEditorManagerEx.getInstanceEx(getProject()).updateFilePresentation(myVirtualFile);
    }
  }

  /**
   * Passes a search-path subscription to grid hook-ups.
   */
  private static class Sender implements SearchPathSender {

    private final JdbcConsole myConsole;

    Sender(@NotNull JdbcConsole console) {
      myConsole = console;
    }

    @Override
    public void subscribe(@NotNull SearchPathReceiver receiver) {
      // The receiver is its own parent disposable, so disposing it also unsubscribes it.
      myConsole.addSearchPathReceiver(receiver, receiver);
    }
  }

  public interface SearchPathSender {
    void subscribe(@NotNull SearchPathReceiver listener);
  }

  public interface SearchPathReceiver extends EventListener, Disposable {
    void receive(@Nullable SearchPath schemaPath);
  }

  public static class ScriptingDatabaseSessionClientHolder extends
                                                           SessionClientHolder<JdbcConsole, ScriptingDatabaseSessionClientHolder.Parameters> {
    public static final ScriptingDatabaseSessionClientHolder INSTANCE = new ScriptingDatabaseSessionClientHolder();
    /**
     * Per-project list of consoles, stored as project user data.
     */
    private static final Key<List<JdbcConsole>> DATABASE_CONSOLE_LIST = Key.create("DATABASE_CONSOLE_LIST");

    protected ScriptingDatabaseSessionClientHolder() {
      super(JdbcConsole.class);
    }

    @Override
    @NotNull
    protected JdbcConsole createClientInner(@NotNull Parameters parameters) {
      return new JdbcConsole(parameters.project, parameters.virtualFile, parameters.session, parameters.dataSource, parameters.old);
    }

    @Override
    protected @NotNull List<JdbcConsole> getActiveClients(@NotNull Project project) {
      // Disposes invalid consoles before returning the live list. Their disposal runs the removal
      // that register set up. The returned list is the mutable shared list, not a copy.
      List<JdbcConsole> data = getMutableConsolesList(project);
      List<JdbcConsole> invalid = ContainerUtil.filter(data, jdbcConsole -> !jdbcConsole.isValid());
      for (JdbcConsole console : invalid) {
        Disposer.dispose(console);
      }
      return data;
    }

    @Override
    protected void register(@NotNull Project project, @NotNull JdbcConsole client) {
      getMutableConsolesList(project).add(client);
      // A console leaves the list when it is disposed, whether by getActiveClients or anything
      // else.
      Disposer.register(client, () -> getMutableConsolesList(project).remove(client));
    }

    @NotNull
    private static List<JdbcConsole> getMutableConsolesList(@NotNull Project project) {
      List<JdbcConsole> data = project.getUserData(DATABASE_CONSOLE_LIST);
      // The lock-free copy-on-write list is created on first use.
      if (data == null) {
        project.putUserData(DATABASE_CONSOLE_LIST, data = ContainerUtil.createLockFreeCopyOnWriteList());
      }
      return data;
    }

    /**
     * Adds the file, the data source and the optional session being replaced to the base
     * parameters.
     */
    static class Parameters extends SessionClientHolder.Parameters {
      final LocalDataSource dataSource;
      final VirtualFile virtualFile;
      final DatabaseSession old;

      Parameters(@NotNull Project project,
                 @NotNull VirtualFile virtualFile,
                 @NotNull DatabaseSession session,
                 @NotNull LocalDataSource dataSource,
                 @Nullable DatabaseSession old) {
        super(project, session);
        this.virtualFile = virtualFile;
        this.dataSource = dataSource;
        this.old = old;
      }
    }
  }
}
