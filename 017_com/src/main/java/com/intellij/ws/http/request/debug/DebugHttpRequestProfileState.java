/*
 * A request run state that also takes a debugger. Project, config, console properties and
 * substitutor go unchanged to the parent run state; the debugger is kept in a field of its own.
 */
package com.intellij.ws.http.request.debug;

import com.intellij.execution.testframework.sm.runner.SMTRunnerConsoleProperties;
import com.intellij.openapi.project.Project;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import com.intellij.ws.http.request.run.RunHttpRequestProfileState;
import com.intellij.ws.http.request.run.config.HttpRequestExecutionConfig;

import org.jetbrains.annotations.NotNull;

/**
 * A run of requests under a request debugger.
 */
public class DebugHttpRequestProfileState extends RunHttpRequestProfileState {
  /**
   * Set once in the constructor and never reassigned.
   */
  private final HttpRequestDebugger myDebugger;

  public DebugHttpRequestProfileState(@NotNull Project project,
                                      @NotNull HttpRequestDebugger debugger,
                                      @NotNull HttpRequestExecutionConfig config,
                                      @NotNull SMTRunnerConsoleProperties properties,
                                      @NotNull HttpRequestVariableSubstitutor substitutor) {
    super(project, config, properties, substitutor);
    myDebugger = debugger;
  }
}
