/*
 * Fans one response notification out to several processors, in the order they were given to the
 * constructor.
 */
package com.intellij.ws.http.request.run;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tells each of its processors, in order.
 */
public class HttpRequestCompositePostProcessor implements HttpRequestPostProcessor {
  private final HttpRequestPostProcessor[] myProcessors;

  /**
   * The varargs array is kept as passed. With no processors, onResponseExecuted does nothing.
   */
  public HttpRequestCompositePostProcessor(@NotNull HttpRequestPostProcessor... processors) {
    myProcessors = processors;
  }

  @Override
  public void onResponseExecuted(@Nullable String responseFileName) {
    for (HttpRequestPostProcessor processor : myProcessors) {
      processor.onResponseExecuted(responseFileName);
    }
  }
}
