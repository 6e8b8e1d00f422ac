/*
 * Abstract base for a query-language console session that wraps a LanguageConsoleImpl in the
 * database tool's session, log-view and parameter machinery. The constructor creates the console,
 * asks the subclass for a script model, wraps both in an AdaptingView, and then takes the data
 * consumer and parameter objects from that view. AdaptingView forwards its UI, history-logger and
 * grid hooks back to this adapter, and prints query parameters after each history entry.
 * MyController logs an error when a second console is placed for a file that already has one, and
 * getActiveSessions finds sessions by walking a tool window's contents. The abstract methods
 * createScriptModel, getToolWindowId and getToolWindowIcon are called while this constructor runs,
 * so at that point a subclass's own fields are not yet assigned.
 */
package com.intellij.jpa.engine;

import com.intellij.database.DataBus;
import com.intellij.database.console.client.ScriptingSessionClient;
import com.intellij.database.console.session.ToolWindowSessionViewController;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.run.AbstractQueryLanguageConsole;
import com.intellij.database.run.ParametersHolder;
import com.intellij.database.run.ScriptingClientDataConsumer;
import com.intellij.database.run.session.BaseLogView;
import com.intellij.database.run.session.Session;
import com.intellij.database.run.session.SessionToolWindowHelper;
import com.intellij.database.run.session.StateWatcher;
import com.intellij.database.run.session.VisibleSession;
import com.intellij.database.run.ui.ParametersPanel;
import com.intellij.database.script.ScriptModel;
import com.intellij.execution.console.LanguageConsoleImpl;
import com.intellij.execution.console.LanguageConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.ide.DataManager;
import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.PsiFile;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JpaConsoleAdapter<T> extends AbstractQueryLanguageConsole<T> implements VisibleSession<T, JpaConsoleAdapter<T>, JpaConsoleAdapter.AdaptingView<T>>{
  protected static final String ID_CONSOLE = "Input";

  /**
   * Assigned in the constructor from the view, which installs the consumer when it is built.
   */
  protected final ScriptingClientDataConsumer myDataConsumer;
  /**
   * The storage and panel below both come from the view's ParametersHolder; the view creates that
   * storage fresh, so it is not shared with other consoles.
   */
  protected final ScriptModel.PStorage myPStorage;
  protected final ParametersPanel myParamPanel;
  private final AdaptingView<T> myView;
  private final StateWatcher myWatcher;
  private final ScriptModel<?> myScriptModel;
  private final ParametersHolder myHolder;

  public JpaConsoleAdapter(@NotNull Project project, @NotNull DataBus.Consuming messageBus, @NotNull T target, @NotNull String title, @NotNull Language language) {
    super(project, target, messageBus);
    LanguageConsoleImpl languageConsole = new LanguageConsoleImpl(project, title, language);
    myScriptModel = createScriptModel(languageConsole);
    myView = createSessionView(languageConsole, myScriptModel);
    // Registering with this session means that disposing the session also disposes the script
    // model and the view.
    Disposer.register(this, myScriptModel);
    Disposer.register(this, myView);
    // Tracks this session's state; isIdle reads its result.
    myWatcher = new StateWatcher.SessionWatcher(this);
    myDataConsumer = getView().getDataConsumer();

    myHolder = getView().getParametersHolder();
    myPStorage = myHolder.getPStorage();
    myParamPanel = myHolder.getParamPanel();

    // Registers this adapter as a data provider on the run layout's content manager, so
    // data-context lookups in that content can be answered by the session.
    ContentManager manager = getView().getUi().getContentManager();
    manager.addDataProvider(this);
  }

  /**
   * Delegates to the parameters holder before a script model's queries run and returns the
   * holder's result unchanged.
   */
  public boolean beforeExecuteQueries(@NotNull ScriptModel<?> model) {
    return myHolder.beforeExecuteQueries(model);
  }

  public boolean isIdle() {
    return myWatcher.isIdle();
  }

  /**
   * The console has no transactions, so the marker is always NONE.
   */
  @NotNull
  @Override
  public DataRequest.TxMarker getCurrentTx() {
    return DataRequest.NONE;
  }

  /**
   * Does nothing, because auto-commit has no meaning without transactions.
   */
  @Override
  public void setAutoCommit(boolean value) {
  }

  @NotNull
  @Override
  public AdaptingView<T> getView() {
    return myView;
  }

  @NotNull
  private AdaptingView<T> createSessionView(@NotNull LanguageConsoleView languageConsole, @NotNull ScriptModel<?> model) {
    return new AdaptingView<>(languageConsole.getProject(), this, languageConsole, model);
  }

  @NotNull
  public ScriptModel<?> getScriptModel() {
    return myScriptModel;
  }

  @NotNull
  public abstract GridDataHookUp<DataConsumer.Row, DataConsumer.Column> createGridDataHookUp(@NotNull Disposable disposable);

  @NotNull
  public abstract String getToolWindowId();

  @NotNull
  public abstract Icon getToolWindowIcon();

  /**
   * Called through AdaptingView.buildConsoleUi when the view builds its UI.
   */
  protected abstract void buildConsoleUi();

  @NotNull
  protected abstract ScriptModel<?> createScriptModel(@NotNull LanguageConsoleView consoleView);

  /**
   * Called by AdaptingView to supply the logger that the log view uses for history.
   */
  @NotNull
  protected abstract DataAuditor.ConsoleLogger createHistoryLogger(@NotNull LanguageConsoleView consoleView);

  @NotNull
  protected AnAction initParameterView() {
    return getView().getParametersHolder().initParameterView();
  }

  @NotNull
  public RunnerLayoutUi getUi() {
    return getView().getUi();
  }

  /**
   * Log view whose target is the owning adapter; most of its hooks pass straight through to that
   * adapter.
   */
  static class AdaptingView<T> extends BaseLogView<JpaConsoleAdapter<T>> implements ScriptingSessionClient {
    private final ScriptingClientDataConsumer myDataConsumer;
    private final ParametersHolder myParametersHolder;

    AdaptingView(@NotNull Project project,
                 @NotNull JpaConsoleAdapter<T> console,
                 @NotNull LanguageConsoleView consoleView,
                 @NotNull ScriptModel<?> scriptModel) {
      // MyController calls getToolWindowId and getToolWindowIcon on the console here, which is
      // still during the adapter's constructor.
      super(project, consoleView, new MyController(project, console), console, console.getMessageBus());
      myDataConsumer = ScriptingClientDataConsumer.install(getProject(), this, this);
      SessionVisibilityController<JpaConsoleAdapter<T>, AdaptingView<T>> visibilityController = new SessionVisibilityController<>(console);
      // Binds the parameters to the script model and to the console's editor through MyHelper; the
      // visibility controller is created for the same console.
      myParametersHolder = new ParametersHolder(getProject(),
                                                ScriptModel.PStorage.newStorage(),
                                                scriptModel,
                                                new MyHelper(consoleView),
                                                visibilityController);
      // This sets up the disposal chain console, then view, then holder, so the holder goes away
      // with the session.
      Disposer.register(console, this);
      Disposer.register(this, myParametersHolder);
    }

    @NotNull
    ParametersHolder getParametersHolder() {
      return myParametersHolder;
    }

    @NotNull
    @Override
    public GridDataHookUp<DataConsumer.Row, DataConsumer.Column> createGridDataHookUp(@NotNull Disposable disposable) {
      return getTarget().createGridDataHookUp(disposable);
    }

    @Nullable
    @Override
    public Object getData(@NotNull String dataId) {
      // Answers from the base view come first; this view only adds a fallback for the virtual
      // file.
      Object o = super.getData(dataId);
      if (o != null) return o;

      if (CommonDataKeys.VIRTUAL_FILE.is(dataId)) {
        final LanguageConsoleView consoleView = getConsoleView();
        // Returns the file only while the console editor is enabled; otherwise the result is null.
        return consoleView.isConsoleEditorEnabled() ? consoleView.getVirtualFile() : null;
      }
      return null;
    }

    @NotNull
    @Override
    public ScriptingClientDataConsumer getDataConsumer() {
      return myDataConsumer;
    }


    @Override
    protected void buildConsoleUi() {
      getTarget().buildConsoleUi();
    }

    @NotNull
    @Override
    protected DataAuditor.ConsoleLogger createHistoryLogger(@NotNull LanguageConsoleView consoleView) {
      return getTarget().createHistoryLogger(consoleView);
    }

    @Override
    public void addRequestToHistory(@NotNull DataRequest.Context context) {
      super.addRequestToHistory(context);
      DataRequest request = context.request;
      Object param = request instanceof DataRequest.QueryRequest ? ((DataRequest.QueryRequest)request).params : null;
      // Requests that are not query requests, non-Map parameters and empty maps print nothing.
      if (param instanceof Map && !((Map)param).isEmpty()) {
        StringBuilder sb = new StringBuilder("(");
        boolean first = true;
        for (Map.Entry entry : ((Map<?, ?>)param).entrySet()) {
          if (first) first = false;
          else sb.append(", ");
          // Entries follow the map's iteration order, so {id=5, name=x} prints "(id=5, name=x)"
          // followed by a newline.
          sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        sb.append(")\n");
        getConsoleView().print(sb.toString(), ConsoleViewContentType.NORMAL_OUTPUT);
      }
    }

    @NotNull
    @Override
    public VirtualFile getVirtualFile() {
      return getConsoleView().getVirtualFile();
    }

    @NotNull
    @Override
    public PlaceInGrid getResultsPlaceInView() {
      // Result grids are placed below the console in the run layout.
      return PlaceInGrid.bottom;
    }

    @NotNull
    @Override
    public DataBus.Consuming getMessageBus() {
      return getTarget().getMessageBus();
    }

    @NotNull
    @Override
    public Session<?, ?> getSession() {
      return getTarget();
    }
  }

  /**
   * Gives the ParametersHolder access to the console's document, current editor and file, and
   * reports false when asked whether to open the file on editing parameters.
   */
  private static class MyHelper implements ParametersHolder.Helper {
    private final LanguageConsoleView myView;

    MyHelper(@NotNull LanguageConsoleView view) {
      myView = view;
    }

    @NotNull
    @Override
    public Document getDocument() {
      return myView.getEditorDocument();
    }

    @NotNull
    @Override
    public Editor getEditor() {
      return myView.getCurrentEditor();
    }

    @NotNull
    @Override
    public VirtualFile getVirtualFile() {
      return myView.getVirtualFile();
    }

    @Override
    public boolean shouldOpenFileOnEditParameters() {
      return false;
    }
  }

  private static class MyController extends ToolWindowSessionViewController {
    MyController(@NotNull Project project, @NotNull JpaConsoleAdapter<?> adapter) {
      super(project, new SessionToolWindowHelper(adapter.getToolWindowId(), adapter.getToolWindowIcon()));
    }

    @NotNull
    @Override
    protected ContentManager retrieveContentManager(@NotNull BaseLogView<?> view, @NotNull Content content, @NotNull ToolWindow window) {
      // Compares this view's PsiFile by identity with the file of each active session in the same
      // tool window; because getActiveSessions returns nothing off the dispatch thread, the check
      // only finds matches there.
      for (JpaConsoleAdapter<?> adapter : JpaConsoleAdapter.getActiveSessions(myProject, myHelper.getToolWindowId())) {
        PsiFile file = view.getConsoleView().getFile();
        if (adapter.getView().getConsoleView().getFile() == file) {
          // A duplicate is only logged; the content manager is still retrieved from the base class
          // below.
          JpaConsoleAdapter.LOG.error("Console already created for " + file.getName());
        }
      }
      return super.retrieveContentManager(view, content, window);
    }
  }

  @NotNull
  public static <T extends JpaConsoleAdapter> List<T> getActiveSessions(Project project, String toolwindowId) {
    if (!ApplicationManager.getApplication().isDispatchThread()) return Collections.emptyList();
    ToolWindow toolWindow = ToolWindowManager.getInstance(project).getToolWindow(toolwindowId);
    if (toolWindow == null) return Collections.emptyList();
    List<T> result = new SmartList<>();
    for (Content content : toolWindow.getContentManager().getContents()) {
      ContainerUtil.addIfNotNull(result, (T)getSession(content));
    }
    return result;
  }

  @NotNull
  private static JpaConsoleAdapter getSession(@NotNull Content content) {
    DataContext context = DataManager.getInstance().getDataContext(content.getComponent());
    return ObjectUtils.notNull((JpaConsoleAdapter)Session.SESSION_KEY.getData(context));
  }
}
