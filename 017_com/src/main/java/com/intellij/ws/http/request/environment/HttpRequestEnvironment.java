/*
 * Instances pair a name with the variables that HttpRequestIndex reads for it. create fails when
 * no env file defines the name, and getDefault turns that failure or an unset default into null.
 * The default name lives in a per-project DefaultEnvironment service, so all callers in a project
 * read and write one shared value.
 */
package com.intellij.ws.http.request.environment;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.ws.http.request.run.HttpRequestValidationException;
import com.intellij.ws.rest.client.RestClientBundle;

import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A named environment of the env files beside a request file, with its variables, and the project's default
 * environment name.
 */
public final class HttpRequestEnvironment {
  /**
   * Null name and no variables, so getVariableValue gives null for every key.
   */
  private static final HttpRequestEnvironment EMPTY = new HttpRequestEnvironment(null, Collections.emptyMap());

  private final String myName;
  private final Map<String, String> myVariables;

  private HttpRequestEnvironment(@Nullable String name, @NotNull Map<String, String> variables) {
    myName = name;
    myVariables = variables;
  }

  @NotNull
  public static HttpRequestEnvironment empty() {
    return EMPTY;
  }

  /**
   * The environment of that name in the env files beside the context file.
   */
  @NotNull
  public static HttpRequestEnvironment create(@NotNull Project project, @NotNull String name, @NotNull PsiFile context)
    throws HttpRequestValidationException {
    Map<String, String> variables = HttpRequestIndex.getEnvironmentVariables(context, name);
    // Null only when no env file holds the name as an object; an empty object gives an empty map,
    // not this error.
    if (variables == null) {
      throw new HttpRequestValidationException(RestClientBundle.message("http.request.environment.not.found", name));
    }
    return new HttpRequestEnvironment(name, variables);
  }

  @Nullable
  public static HttpRequestEnvironment getDefault(@NotNull Project project, @NotNull PsiFile context) {
    String name = getDefaultEnvName(project);
    // Null or empty means no default is set, so no env file is read.
    if (StringUtil.isEmpty(name)) return null;
    try {
      return create(project, name, context);
    }
    catch (HttpRequestValidationException e) {
      return null;
    }
  }

  /**
   * The project's default environment is set and defined beside the context file.
   */
  public static boolean isDefaultEnvironmentValid(@NotNull Project project, @NotNull PsiFile context) {
    String name = getDefaultEnvName(project);
    return StringUtil.isNotEmpty(name) && HttpRequestIndex.getAllEnvironments(project, context).contains(name);
  }

  public static void clearDefaultIfInvalid(@NotNull Project project, @NotNull PsiFile context) {
    // Clears only a set name that the env files no longer define; an unset name is left as it is.
    if (StringUtil.isNotEmpty(getDefaultEnvName(project)) && !isDefaultEnvironmentValid(project, context)) {
      setDefaultEnvName(project, null);
    }
  }

  @Nullable
  public static String getDefaultEnvName(@NotNull Project project) {
    return ServiceManager.getService(project, DefaultEnvironment.class).myName;
  }

  public static void setDefaultEnvName(@NotNull Project project, @Nullable String name) {
    ServiceManager.getService(project, DefaultEnvironment.class).myName = name;
  }

  @Nullable
  public String getName() {
    return myName;
  }

  @Nullable
  public String getVariableValue(@NotNull String variable) {
    return myVariables.get(variable);
  }

  /**
   * The project's default environment name, a light project service.
   */
  public static class DefaultEnvironment {
    /**
     * Volatile, so a name written on one thread is seen by reads on others.
     */
    private volatile String myName;
  }
}
