package com.intellij.ws.http.request.run.console;

import com.intellij.ide.script.IdeScriptEngine;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where a response handler's printed text goes.
 */
public interface HttpResponseOutputAdapter {
  void configureScriptOutput(@NotNull IdeScriptEngine engine);

  /**
   * Reports a finished test of a response handler; the failure message is null when it passed.
   */
  void testFinished(@NotNull String testName, @Nullable String failure);
}
