/*
 * Forwards the saved response's file name to the console under the id of the request it belongs
 * to.
 */
package com.intellij.ws.http.request.run;

import com.intellij.ws.http.request.run.console.HttpResponseConsole;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows in the console the file that a request's response was saved to.
 */
public class HttpRequestConsolePostProcessor implements HttpRequestPostProcessor {
  private final String myRequestId;
  private final HttpResponseConsole myConsole;

  public HttpRequestConsolePostProcessor(@NotNull String requestId, @NotNull HttpResponseConsole console) {
    myRequestId = requestId;
    myConsole = console;
  }

  @Override
  public void onResponseExecuted(@Nullable String responseFileName) {
    // The file name may be null. It is passed on as is, and the console decides how to show that.
    myConsole.onResponseSaved(myRequestId, responseFileName);
  }
}
