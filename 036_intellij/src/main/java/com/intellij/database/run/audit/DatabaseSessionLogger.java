/*
 * Logs database session requests to a log view and decides when that view is shown, focused or
 * raises a notification. When a job is submitted, the view is prepared on the UI thread before the
 * base logger records the job. Requests that are auxiliary, silent, disconnects, transactions,
 * non-forced schema switches, internal, or from owners the view ignores are not logged.
 * Activation, focus and attention decisions go to the owner when it is a
 * VisibleDatabaseSessionClient, and otherwise fall back to the base class.
 */
package com.intellij.database.run.audit;

import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.console.client.VisibleDatabaseSessionClient;
import com.intellij.database.console.session.DatabaseLogView;
import com.intellij.database.console.session.SessionsUtil;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.debugger.SqlDebugController;
import com.intellij.database.run.ConsoleDataRequest;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.ui.GuiUtils;
import com.intellij.util.ObjectUtils;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseSessionLogger extends SessionLogger {

  /**
   * A request marked TRUE under this key is left out of the log and never calls for attention.
   */
  public static final Key<Boolean> SILENT_REQUEST = Key.create("SILENT_REQUEST");

  public DatabaseSessionLogger(@NotNull DatabaseLogView view) {
    super(view);
  }

  @Override
  public void jobSubmitted(@NotNull DataRequest request, @NotNull DataProducer producer) {
    // Runs at once on the UI thread, otherwise it is queued. super.jobSubmitted below can
    // therefore run before the view is prepared. The work is dropped if the view's target is
    // invalid by then.
    GuiUtils.invokeLaterIfNeeded(() -> {
      if (!myView.getTarget().isValid()) return;
      getView().ensureContentInitialized();
      myView.beforeExecution();
    }, ModalityState.defaultModalityState());
    super.jobSubmitted(request, producer);
  }

  @Override
  protected boolean skipJob(@NotNull DataRequest request) {
    return super.skipJob(request) ||
           request instanceof SqlDebugController.AuxiliaryRequest ||
           Boolean.TRUE.equals(SILENT_REQUEST.get(request)) ||
           request instanceof DataRequest.Disconnect ||
           !shouldShowView(request.owner) ||
           request instanceof DataRequest.TxRequest ||
           request instanceof DataRequest.SchemaSwitchRequest && !((DataRequest.SchemaSwitchRequest)request).forced ||
           SessionsUtil.isInternalOwner(request.owner);
  }

  @NotNull
  @Override
  protected Pair<String, Throwable> getLogMessageAndThrowable(@Nullable String message, @Nullable Throwable throwable) {
    // An engine warning is logged as its own log message with no throwable. The passed message is
    // discarded, so no stack trace is shown.
    return throwable instanceof JdbcEngine.EngineWarningException ?
      Pair.create(((JdbcEngine.EngineWarningException)throwable).getLogMessage(), null) :
      super.getLogMessageAndThrowable(message, throwable);
  }

  @Override
  protected boolean shouldActivate(@NotNull DataRequest request) {
    DataRequest.Owner owner = request.owner;
    // In notebook mode, a console query that yields a table does not pop up the log view.
    if (owner instanceof JdbcConsole && ((JdbcConsole)owner).isNotebookMode()) {
      ConsoleDataRequest cdr = ObjectUtils.tryCast(request, ConsoleDataRequest.class);
      if (cdr != null && cdr.getResultType() instanceof SqlTableType) return false;
    }
    // For example, a client whose getShowOnActivity is false keeps the view closed whatever the
    // base default is.
    return getClient(owner).map(c -> c.getShowOnActivity()).orElseGet(() -> super.shouldActivate(request));
  }

  @Override
  protected boolean shouldFocusOnError(@NotNull DataRequest.Context context) {
    return getClient(context.request.owner).map(c -> c.focusOnError(context)).orElseGet(() -> super.shouldFocusOnError(context));
  }

  @Override
  protected boolean shouldShowOnAttention(@NotNull DataRequest.Context context) {
    // The view must accept the owner and the request must not be silent. Only then does the
    // client, or the base default, decide.
    return shouldShowView(context) &&
           !Boolean.TRUE.equals(SILENT_REQUEST.get(context.request)) &&
           getClient(context.request.owner).map(c -> c.showOnAttention(context)).orElseGet(() -> super.shouldShowOnAttention(context));
  }

  @Override
  protected void bringAttentionByNotification(@NotNull DataRequest.Context context) {
    // Owners the view does not activate for get no notification.
    if (shouldShowView(context)) {
      super.bringAttentionByNotification(context);
    }
  }

  @NotNull
  private static Optional<VisibleDatabaseSessionClient> getClient(@NotNull DataRequest.Owner owner) {
    // tryCast yields null for other owner types, giving an empty Optional and so the base-class
    // fallback.
    return Optional.ofNullable(ObjectUtils.tryCast(owner, VisibleDatabaseSessionClient.class));
  }

  private boolean shouldShowView(@NotNull DataRequest.Context context) {
    return shouldShowView(context.request.owner);
  }

  private boolean shouldShowView(@NotNull DataRequest.Owner owner) {
    return getView().shouldActivateFor(owner);
  }

  @NotNull
  private DatabaseLogView<?> getView() {
    // The constructor only accepts a DatabaseLogView, and this cast relies on that.
    return (DatabaseLogView<?>)myView;
  }
}
