package com.intellij.ws.http.request;

import com.intellij.openapi.project.Project;
import com.intellij.ws.http.request.environment.HttpRequestEnvironment;
import com.intellij.ws.http.request.run.HttpRequestGlobalContext;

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

  /**
   * The environment's variables, else those that response handlers set with client.global.
   */
  @NotNull
  static HttpRequestVariableSubstitutor create(@NotNull Project project, @NotNull HttpRequestEnvironment environment) {
    HttpRequestGlobalContext context = HttpRequestGlobalContext.getInstance(project);
    return name -> {
      String value = environment.getVariableValue(name);
      return value != null ? value : context.getGlobal().get(name);
    };
  }
}
