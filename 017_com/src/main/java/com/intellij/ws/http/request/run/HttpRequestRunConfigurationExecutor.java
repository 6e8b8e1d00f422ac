/*
 * Starts a configuration by hand. It gets the run state for the executor, executes it without a
 * program runner, and starts the resulting process handler. Execution errors become a warning
 * balloon.
 */
package com.intellij.ws.http.request.run;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.project.Project;
import com.intellij.ws.rest.client.RestClientBundle;

import org.jetbrains.annotations.NotNull;

/**
 * Starts a run configuration of requests with an executor; a configuration that cannot start is reported to the user.
 */
public class HttpRequestRunConfigurationExecutor {
  private static final HttpRequestRunConfigurationExecutor INSTANCE = new HttpRequestRunConfigurationExecutor();

  @NotNull
  public static HttpRequestRunConfigurationExecutor getInstance() {
    return INSTANCE;
  }

  public void execute(@NotNull Project project, @NotNull RunnerAndConfigurationSettings runner, @NotNull Executor executor) {
    try {
      RunProfileState state = runner.getConfiguration().getState(executor, new ExecutionEnvironment());
      // A configuration that gives no state is skipped without any message.
      if (state == null) return;
      ExecutionResult result = state.execute(executor, null);
      // startNotify is what starts the work. For RunHttpRequestProfileState the first request is
      // sent only from its startNotified listener, so without this call the run would stay idle.
      if (result != null && result.getProcessHandler() != null) result.getProcessHandler().startNotify();
    }
    catch (ExecutionException e) {
      // Only ExecutionException becomes a balloon. Any other exception reaches the caller.
      HttpRequestNotifications.showWarningBalloon(project, RestClientBundle.message("http.request.run.failed.title"), e.getMessage());
    }
  }
}
