package com.intellij.ws.http.request.run;

import com.intellij.execution.Executor;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * How requests are run: the executor that runs them, and the run action's name and icon.
 */
public class HttpRequestExecutorExtension {
  private final Executor myExecutor;

  public HttpRequestExecutorExtension(@NotNull Executor executor) {
    myExecutor = executor;
  }

  @NotNull
  public Executor getExecutor() {
    return myExecutor;
  }

  @NotNull
  public String getActionName() {
    return myExecutor.getActionName();
  }

  public Icon getIcon() {
    return myExecutor.getIcon();
  }
}
