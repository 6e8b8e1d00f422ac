/*
 * An executor extension that also carries the debugger's presentable name. The executor goes to
 * the parent; the name is stored and returned as given.
 */
package com.intellij.ws.http.request.debug;

import com.intellij.execution.Executor;
import com.intellij.ws.http.request.run.HttpRequestExecutorExtension;

import org.jetbrains.annotations.NotNull;

/**
 * Runs requests with a request debugger, named by its presentable name.
 */
public class HttpRequestDebugExecutorExtension extends HttpRequestExecutorExtension {
  private final String myDebuggerName;

  public HttpRequestDebugExecutorExtension(@NotNull Executor executor, @NotNull String debuggerName) {
    super(executor);
    myDebuggerName = debuggerName;
  }

  @NotNull
  public String getDebuggerName() {
    return myDebuggerName;
  }
}
