/*
 * Contract for running a handler script. Callers configure stdout first, then call execute, which
 * returns the declared tests, and then close the executor.
 */
package com.intellij.ws.http.request.run;

import com.intellij.execution.ExecutionException;
import com.intellij.ws.http.request.run.console.HttpResponseOutputAdapter;
import com.intellij.ws.rest.client.RestClientResponse;

import org.jetbrains.annotations.NotNull;

/**
 * Runs the response handler script of a request on its response.
 */
public interface HttpClientResponseHandlerExecutor extends AutoCloseable {
  void configureStdout(@NotNull HttpResponseOutputAdapter printer);

  @NotNull
  HttpResponseExecutionResult execute(@NotNull HttpClientSession session, @NotNull RestClientResponse response, @NotNull String script)
    throws ExecutionException;

  /**
   * This redeclares close without throws Exception, so callers can close in a finally block
   * without handling a checked exception.
   */
  @Override
  void close();
}
