package com.intellij.ws.http.request.run.console;

import com.intellij.openapi.fileTypes.FileType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows the requests that run and what they got back, each by its id.
 */
public interface HttpResponseConsole {
  /**
   * A request starts; it has that many steps: the response, and the response handler when there is one.
   */
  void onRequestStart(@NotNull String requestId, int size);

  void onRequestEnd(@NotNull String requestId);

  /**
   * The request is not sent, for the reason given.
   */
  void onRequestIgnored(@NotNull String requestId, @NotNull String message);

  void setResponse(@NotNull String requestId, @NotNull HttpResponsePresentation response, @Nullable FileType fileType);

  void setErrorResponse(@NotNull String requestId, @NotNull HttpResponsePresentation response);

  /**
   * The response was saved to that file (null when it was not kept).
   */
  void onResponseSaved(@NotNull String requestId, @Nullable String responseFileName);

  @NotNull
  HttpResponseOutputAdapter getResponseHandlerPrinter();

  @NotNull
  HttpResponseOutputAdapter getResponseHandlerTestPrinter();
}
