package com.intellij.database.run.audit;

import com.intellij.database.console.JdbcConsole;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.run.ConsoleDataRequest;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tells a console's statements of their run: one started, failed, finished. A finished statement sends the
 * script's next one, unless it is the last or a failure waits for the user's decision.
 */
public class JdbcConsoleAuditor extends DataAuditor.Adapter {
  private final JdbcConsole myConsole;

  public JdbcConsoleAuditor(@NotNull JdbcConsole console) {
    myConsole = console;
  }

  @Override
  public void requestStarted(@NotNull DataRequest.Context ctx) {
    ConsoleDataRequest request = consoleRequest(ctx.request);
    if (request != null) request.onStarted();
  }

  @Override
  public void error(@NotNull DataRequest.Context ctx, @Nullable String text, @Nullable Throwable t) {
    if (ctx.request.owner == myConsole && ctx.request instanceof DataRequest.CoupledWithEditor coupled) {
      coupled.onError(text, t, null);
    }
  }

  /** After the failure (if any) was told: the engine reports it after the request ends, and before the job ends. */
  @Override
  public void jobFinished(@NotNull DataRequest request, @NotNull DataProducer producer) {
    ConsoleDataRequest consoleRequest = consoleRequest(request);
    if (consoleRequest != null) consoleRequest.onFinished();
  }

  private @Nullable ConsoleDataRequest consoleRequest(@NotNull DataRequest request) {
    return request.owner == myConsole && request instanceof ConsoleDataRequest r ? r : null;
  }
}
