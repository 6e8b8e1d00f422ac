package com.intellij.ws.http.request.run;

import org.jetbrains.annotations.Nullable;

/**
 * Told, once a response is kept, the name of the file it was saved to, or null.
 */
public interface HttpRequestPostProcessor {
  HttpRequestPostProcessor EMPTY_PROCESSOR = responseFileName -> {
  };

  void onResponseExecuted(@Nullable String responseFileName);
}
