package com.intellij.database.run.audit;

import com.intellij.database.console.session.DatabaseLogView;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Writes a log view's requests into its console: each request's text as the user's input, its messages and errors;
 * shows the view when a request starts or fails, as its owner wants.
 */
public class SessionLogger extends DataAuditor.ConsoleLogger {
  protected final DatabaseLogView<?> myView;

  public SessionLogger(@NotNull DatabaseLogView<?> view) {
    super(view.getConsoleView());
    myView = view;
  }

  @Override
  public void jobSubmitted(@NotNull DataRequest request, @NotNull DataProducer producer) {
    if (skipJob(request)) return;
    if (shouldActivate(request)) myView.show(false, false);
  }

  @Override
  public void requestStarted(@NotNull DataRequest.Context ctx) {
    if (skipJob(ctx.request)) return;
    String query = ctx.getQuery();
    if (!StringUtil.isEmptyOrSpaces(query)) println(query, ConsoleViewContentType.USER_INPUT);
  }

  @Override
  public void error(@NotNull DataRequest.Context ctx, @Nullable String text, @Nullable Throwable t) {
    Pair<String, Throwable> messageAndThrowable = getLogMessageAndThrowable(text, t);
    super.error(ctx, messageAndThrowable.first, messageAndThrowable.second);
    if (shouldShowOnAttention(ctx)) {
      myView.show(true, shouldFocusOnError(ctx));
    }
    else {
      bringAttentionByNotification(ctx);
    }
  }

  /** Whether the request is left out of the log. */
  protected boolean skipJob(@NotNull DataRequest request) {
    return false;
  }

  /** What of a failure the log shows: its message, and the exception whose trace is printed. */
  protected @NotNull Pair<String, Throwable> getLogMessageAndThrowable(@Nullable String message, @Nullable Throwable throwable) {
    return Pair.create(message, message == null ? throwable : null);
  }

  /** Whether the view is shown when the request is submitted. */
  protected boolean shouldActivate(@NotNull DataRequest request) {
    return false;
  }

  protected boolean shouldFocusOnError(@NotNull DataRequest.Context context) {
    return false;
  }

  /** Whether a failure shows the view. */
  protected boolean shouldShowOnAttention(@NotNull DataRequest.Context context) {
    return true;
  }

  /** A failure whose view is not shown: the message printed above is all that tells of it. */
  protected void bringAttentionByNotification(@NotNull DataRequest.Context context) {
  }
}
