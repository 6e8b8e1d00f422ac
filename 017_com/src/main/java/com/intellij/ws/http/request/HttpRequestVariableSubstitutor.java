package com.intellij.ws.http.request;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Gives the values of the variables that requests name.
 */
public interface HttpRequestVariableSubstitutor {
  @Nullable
  String getValue(@NotNull String variableName);

  /**
   * A substitutor that knows no variable, so every reference keeps its text.
   */
  @NotNull
  static HttpRequestVariableSubstitutor empty() {
    return name -> null;
  }
}
