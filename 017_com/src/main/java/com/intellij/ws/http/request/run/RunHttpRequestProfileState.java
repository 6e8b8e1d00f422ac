/*
 * Builds a run's process handler and console and chains its requests. Nothing is sent until the
 * handler's startNotify fires the listener, which calls runFrom with index 0. Each request gets a
 * controller that is handed a continuation for the next index, so the chain moves on by
 * continuation rather than by a loop. The run ends with onFinished after the last request, unless
 * the handler was already terminated, for example by destroyProcess with code 1.
 */
package com.intellij.ws.http.request.run;

import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.testframework.sm.runner.SMTRunnerConsoleProperties;
import com.intellij.openapi.project.Project;
import com.intellij.psi.SmartPointerManager;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import com.intellij.ws.http.request.psi.HttpRequest;
import com.intellij.ws.http.request.run.config.HttpRequestExecutionConfig;
import com.intellij.ws.http.request.run.console.HttpResponseConsole;
import com.intellij.ws.http.request.run.console.HttpResponsePresentation;
import com.intellij.ws.http.request.run.console.HttpSingleResponseConsole;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A run of a configuration's requests: when the run starts, they are sent one after another, each once the one
 * before has finished, and the run ends after the last.
 */
public class RunHttpRequestProfileState implements RunProfileState {
  protected final Project myProject;
  protected final HttpRequestExecutionConfig myConfig;
  protected final SMTRunnerConsoleProperties myProperties;
  protected final HttpRequestVariableSubstitutor mySubstitutor;

  public RunHttpRequestProfileState(@NotNull Project project,
                                    @NotNull HttpRequestExecutionConfig config,
                                    @NotNull SMTRunnerConsoleProperties properties,
                                    @NotNull HttpRequestVariableSubstitutor substitutor) {
    myProject = project;
    myConfig = config;
    myProperties = properties;
    mySubstitutor = substitutor;
  }

  /**
   * A run with the host's run executor.
   */
  @NotNull
  public ExecutionResult execute() {
    return execute(DefaultRunExecutor.getRunExecutorInstance(), null);
  }

  @Override
  public ExecutionResult execute(Executor executor, ProgramRunner<?> runner) {
    HttpClientRequestProcessHandler processHandler = new HttpClientRequestProcessHandler();
    HttpSingleResponseConsole console = new HttpSingleResponseConsole();
    // The request list is read once, when the state is executed, not when the run starts.
    List<HttpRequest> requests = myConfig.getRequests();
    processHandler.addProcessListener(new ProcessListener() {
      @Override
      public void startNotified(ProcessEvent event) {
        // Runs when startNotify is called on the handler. HttpRequestRunConfigurationExecutor does
        // this after execute returns.
        runFrom(requests, 0, processHandler, console);
      }
    });
    return new DefaultExecutionResult(console, processHandler);
  }

  private void runFrom(@NotNull List<HttpRequest> requests, int index,
                       @NotNull HttpClientRequestProcessHandler processHandler, @NotNull HttpResponseConsole console) {
    // This check runs before every request, so once the handler reports terminated, no further
    // request is sent.
    if (index >= requests.size() || processHandler.isProcessTerminated()) {
      // After a stop, onFinished is not called, so exit code 1 from destroyProcess is not followed
      // by code 0. With three requests and no stop, reaching index 3 calls onFinished.
      if (!processHandler.isProcessTerminated()) processHandler.onFinished();
      return;
    }
    HttpRequest request = requests.get(index);
    // Calling this runs the following index. With three requests the chain goes 0, 1, 2, and index
    // 3 ends the run.
    Runnable next = () -> runFrom(requests, index + 1, processHandler, console);
    // A smart pointer lets the request be found again if the file is reparsed while the run is in
    // progress.
    HttpRunRequestInfo info = HttpRunRequestInfo.create(request, SmartPointerManager.getInstance(myProject).createSmartPsiElementPointer(request),
                                                        mySubstitutor);
    try {
      HttpClientExecutionController.create(myProject, info, processHandler, console, next, true).execute();
    }
    catch (HttpRequestValidationException e) {
      // a request that cannot be sent shows why, and the run goes on with the next
      String id = String.valueOf(request.getHttpUrl(HttpRequestVariableSubstitutor.empty()));
      // The console gets a start, an error and an end for the same id, in that order.
      console.onRequestStart(id, 0);
      console.setErrorResponse(id, HttpResponsePresentation.createErrorResponse(e.getMessage()));
      console.onRequestEnd(id);
      // The run continues on this thread, so a series of invalid requests recurses one level per
      // request.
      next.run();
    }
  }
}
