/*
 * Runs HTTP response handler scripts in the IDE's JavaScript script engine. create looks up an
 * engine for the js extension and yields null if none is available. execute binds the session,
 * puts JavaScript that builds client and response objects in front of the user's script, and
 * evaluates both together. After evaluation, test results are read back from the session's client.
 * Script errors are written to the engine's stderr and rethrown as ExecutionException.
 */
package com.intellij.ws.http.request.run.nashorn;

import com.intellij.execution.ExecutionException;
import com.intellij.ide.script.IdeScriptEngine;
import com.intellij.ide.script.IdeScriptEngineManager;
import com.intellij.ide.script.IdeScriptException;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.ws.http.request.run.HttpClientResponseHandlerExecutor;
import com.intellij.ws.http.request.run.HttpClientResponseHandlerExecutorUtil;
import com.intellij.ws.http.request.run.HttpClientSession;
import com.intellij.ws.http.request.run.HttpResponseExecutionResult;
import com.intellij.ws.http.request.run.console.HttpResponseOutputAdapter;
import com.intellij.ws.rest.client.RestClientResponse;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpResponseHandlerNashornExecutor implements HttpClientResponseHandlerExecutor {
  @Nullable
  public static HttpResponseHandlerNashornExecutor create() {

    final IdeScriptEngine engine = IdeScriptEngineManager.getInstance().getEngineByFileExtension("js", null);
    return engine == null ? null : new HttpResponseHandlerNashornExecutor(engine);
  }

  private final IdeScriptEngine myEngine;

  public HttpResponseHandlerNashornExecutor(@NotNull IdeScriptEngine engine) {
    myEngine = engine;
  }

  @Override
  public void configureStdout(@NotNull HttpResponseOutputAdapter printer) {
    printer.configureScriptOutput(myEngine);
  }

  @Override
  @NotNull
  public HttpResponseExecutionResult execute(@NotNull HttpClientSession session,
                                             @NotNull RestClientResponse response,
                                             @NotNull String script) throws ExecutionException {
    // Every name in the prelude below reads through this binding, so it must be set before eval.
    // Each call replaces the session left by an earlier response.
    myEngine.setBinding("HTTP_CLIENT_SESSION", session);
    final boolean isJSON = HttpClientResponseHandlerExecutorUtil.isJSON(response.getContentType().getMimeType());

    // For a JSON mime type, response.body is the parsed object; otherwise it is the raw content
    // string.
    final String responseBody = isJSON ? "JSON.parse(HTTP_CLIENT_SESSION.content)" : "HTTP_CLIENT_SESSION.content";
    // client.test passes null when func is omitted, and client.assert falls back to "Assert
    // failed" when no message is given. client.log writes through the engine's print, which
    // configureStdout routes to the output adapter.
    final String variableDefinition =
             "var client = { global: HTTP_CLIENT_SESSION.client.global };" +
             "client.test = function(name, func) { return HTTP_CLIENT_SESSION.client.test(name, func || null);};" +
             "client.assert = function(res, message) { return HTTP_CLIENT_SESSION.client.assertTrue(res, message || \"Assert failed\");};" +
             "client.log = function(text) { print(text); };" +
             "var response = { body: " + responseBody +
             ", status: HTTP_CLIENT_SESSION.statusCode, headers: HTTP_CLIENT_SESSION.headers, contentType: HTTP_CLIENT_SESSION.contentType};";

    try {
      myEngine.eval(variableDefinition + script);
      // Tests registered through client.test during eval are collected from the session's client.
      return new HttpResponseExecutionResult(session.client.tests);
    }
    catch (IdeScriptException e) {
      // a pending cancellation is thrown before the script error is reported
      ProgressManager.checkCanceled();
      try {
        myEngine.getStdErr().write(e.getMessage());
      }
      catch (IOException ignored) {
      }
      // Only the message is kept, so the original IdeScriptException is not attached as a cause.
      throw new ExecutionException(e.getMessage());
    }
  }

  @Override
  public void close() {
  }
}
