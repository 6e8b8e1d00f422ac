package com.intellij.ws.http.request.run;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.ws.http.request.psi.HttpRequest;
import com.intellij.ws.http.request.run.config.HttpSingleRequestExecutionConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The run actions of a request, one for each environment.
 */
public interface HttpRequestActionsProvider {
  @NotNull
  List<AnAction> provideActions(@NotNull HttpRequest request, @NotNull Collection<String> environments);

  /**
   * Makes the actions of a request for an executor extension.
   */
  interface ExtensionActionsProvider {
    @NotNull
    List<AnAction> provideActions(@NotNull HttpRequest request, @NotNull Collection<String> environments,
                                  @NotNull HttpRequestExecutorExtension extension);
  }

  /**
   * Runs the request with each environment.
   */
  @NotNull
  static ExtensionActionsProvider getRunWithEnvActionsProvider() {
    return (request, environments, extension) -> {
      List<AnAction> actions = new ArrayList<>();
      for (String environment : environments) {
        actions.add(new RunHttpRequestAction.RunRequestWithEnvAction(new HttpSingleRequestExecutionConfig(request), environment, extension));
      }
      return actions;
    };
  }

  /**
   * The provider's actions with that extension.
   */
  @NotNull
  static HttpRequestActionsProvider wrapToActionOrGroup(@NotNull ExtensionActionsProvider provider, @NotNull HttpRequestExecutorExtension extension) {
    return (request, environments) -> provider.provideActions(request, environments, extension);
  }
}
