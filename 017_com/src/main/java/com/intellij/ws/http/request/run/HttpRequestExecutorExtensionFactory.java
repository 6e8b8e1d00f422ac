package com.intellij.ws.http.request.run;

import com.intellij.execution.executors.DefaultRunExecutor;

import org.jetbrains.annotations.NotNull;

/**
 * The executor extensions of request runs.
 */
public final class HttpRequestExecutorExtensionFactory {
  private HttpRequestExecutorExtensionFactory() {
  }

  /**
   * The plain run, on the host's run executor.
   */
  @NotNull
  public static HttpRequestExecutorExtension getRunExtension() {
    return new HttpRequestExecutorExtension(DefaultRunExecutor.getRunExecutorInstance());
  }
}
