package com.intellij.database.run.session;

import com.intellij.database.DataBus;
import com.intellij.database.console.session.ToolWindowSessionViewController;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.run.ScriptingClientDataConsumer;
import com.intellij.database.util.SearchPath;
import com.intellij.execution.console.LanguageConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.content.Content;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;

import javax.swing.Icon;

/**
 * The log view of a session that has its own console (its target): the console logs the requests and messages of the
 * session's bus, and its tabs (the console's own, results, parameters) open as one content of the session's tool
 * window. The subclass builds the tabs on the first show.
 */
public abstract class BaseLogView<S extends Session<?, ?>> implements LogView<S>, DataProvider, Disposable {
  private final Project myProject;
  private final LanguageConsoleView myConsoleView;
  private final ToolWindowSessionViewController myController;
  private final S myTarget;
  private final DataAuditor.ConsoleLogger myHistoryLogger;
  private final RunnerLayoutUi myUi;
  private Content myContent;
  private boolean myUiBuilt;
  private boolean myDisposed;

  protected BaseLogView(@NotNull Project project,
                        @NotNull LanguageConsoleView consoleView,
                        @NotNull ToolWindowSessionViewController controller,
                        @NotNull S target,
                        @NotNull DataBus.Consuming messageBus) {
    myProject = project;
    myConsoleView = consoleView;
    myController = controller;
    myTarget = target;
    myUi = RunnerLayoutUi.Factory.getInstance(project).create(controller.getHelper().getToolWindowId(), getTitle(), getTitle(), this);
    myHistoryLogger = createHistoryLogger(consoleView);
    messageBus.addAuditor(myHistoryLogger);
    messageBus.addAuditor(new DataAuditor.Adapter() {
      @Override
      public void requestStarted(@NotNull DataRequest.Context context) {
        addRequestToHistory(context);
      }
    });
    Disposer.register(this, consoleView);
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public @NotNull LanguageConsoleView getConsoleView() {
    return myConsoleView;
  }

  public @NotNull S getTarget() {
    return myTarget;
  }

  public @NotNull DataAuditor.ConsoleLogger getHistoryLogger() {
    return myHistoryLogger;
  }

  /** The title of its content: the console's. */
  public @NotNull String getTitle() {
    return StringUtil.notNullize(myConsoleView.getTitle());
  }

  /** Its tabs (made with the view; filled by {@link #buildConsoleUi()} on the first show). */
  @Override
  public @NotNull RunnerLayoutUi getUi() {
    return myUi;
  }

  /** Its content in the tool window; null until it is first shown. */
  public @Nullable Content getContent() {
    return myContent;
  }

  public void setContent(@Nullable Content content) {
    myContent = content;
  }

  public abstract @NotNull ScriptingClientDataConsumer getDataConsumer();

  protected abstract void buildConsoleUi();

  protected abstract @NotNull DataAuditor.ConsoleLogger createHistoryLogger(@NotNull LanguageConsoleView consoleView);

  /** A request of the session: its text is echoed in the console as the user's input. */
  public void addRequestToHistory(@NotNull DataRequest.Context context) {
    DataRequest request = context.request;
    String text = request instanceof DataRequest.QueryRequest ? ((DataRequest.QueryRequest)request).query : null;
    if (StringUtil.isNotEmpty(text)) {
      myConsoleView.print("> " + text + "\n", ConsoleViewContentType.USER_INPUT);
    }
  }

  @Override
  public boolean isValid() {
    return !myDisposed;
  }

  // As the client of its session's scripts: the console's input, shown on activity, no search path or icon of its own.

  public @NotNull Document getDocument() {
    return myConsoleView.getEditorDocument();
  }

  public @Nullable Icon getIcon() {
    return null;
  }

  public @NotNull String getDisplayName() {
    return getTitle();
  }

  public boolean getShowOnActivity() {
    return true;
  }

  public boolean showOnAttention(@NotNull DataRequest.Context context) {
    return true;
  }

  public boolean focusOnError(@NotNull DataRequest.Context context) {
    return false;
  }

  public boolean getAutoClose() {
    return false;
  }

  public @Nullable SearchPath getSearchPath() {
    return null;
  }

  public @NotNull DataRequest.TxMarker getCurrentTx() {
    return DataRequest.NONE;
  }

  public void setAutoCommit(boolean value) {
  }

  /** Whether its content is in the tool window that shows. */
  @Override
  public boolean isShowing() {
    return myContent != null && myContent.getManager() != null;
  }

  @Override
  public @NotNull Promise<Void> show(boolean activate, boolean focus) {
    if (!myUiBuilt) {
      myUiBuilt = true;
      buildConsoleUi();
    }
    return myController.show(this, activate, focus);
  }

  @Override
  public @Nullable Object getData(@NotNull @NonNls String dataId) {
    return Session.SESSION_KEY.is(dataId) ? myTarget : null;
  }

  @Override
  public void dispose() {
    myDisposed = true;
  }
}
