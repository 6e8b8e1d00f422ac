package com.intellij.ws.http.request.run.config;

import com.intellij.psi.PsiFile;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import com.intellij.ws.http.request.psi.HttpRequest;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a run starts from: the requests to send, the file they are in, and how the run is named and configured.
 */
public interface HttpRequestExecutionConfig {
  /**
   * The file whose environment files give the variables.
   */
  @NotNull
  PsiFile getContext();

  @NotNull
  List<HttpRequest> getRequests();

  @NotNull
  String getName(@NotNull HttpRequestVariableSubstitutor substitutor);

  /**
   * The text of a run action, such as "Run 'api.http' with 'dev'".
   */
  @NotNull
  String getActionDescription(@NotNull String actionName, @Nullable String environment);

  @NotNull
  HttpRequestRuntimeConfigurationProducer getRuntimeConfigurationProducer();
}
