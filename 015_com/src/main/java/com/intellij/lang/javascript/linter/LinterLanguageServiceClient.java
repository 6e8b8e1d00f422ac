package com.intellij.lang.javascript.linter;

import org.jetbrains.annotations.Nullable;

/** A linter's language service as its callers wait for it: whether it started, and why it did not. */
public interface LinterLanguageServiceClient {
  boolean isServiceCreated();

  @Nullable String getServiceCreationError();
}
