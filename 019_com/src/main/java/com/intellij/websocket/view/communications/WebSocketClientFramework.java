/*
 * Supplies the endpoints view with client-side WebSocket endpoints. It reports a fixed id and the
 * client endpoint type. It checks for groups by passing the javax.websocket.ClientEndpoint
 * annotation name to a class search, and it lists the groups from WebSocketJamModel. Both group
 * queries read their search scope from the GlobalSearchScopeOption in the VisibilityScope. The
 * inherited getEndpoints supplies each group's methods, and one WebSocketViewProvider does all the
 * display work.
 */
package com.intellij.websocket.view.communications;

import com.intellij.microservices.EndpointType;
import com.intellij.microservices.EndpointsViewProvider;
import com.intellij.microservices.GlobalSearchScopeOption;
import com.intellij.microservices.VisibilityScope;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.websocket.jam.WebSocketClientEndpoint;
import com.intellij.websocket.jam.WebSocketJamModel;
import com.intellij.websocket.jam.methods.WebSocketJamMethod;
import com.intellij.websocket.resources.WebSocketBundle;
import com.intellij.websocket.utils.WebSocketCommonUtils;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WebSocketClientFramework extends WebSocketFramework<WebSocketClientEndpoint> {
  /**
   * Built once with the localized client title and handed out on every getViewProvider call.
   */
  private final WebSocketViewProvider<WebSocketClientEndpoint> myProvider =
    new WebSocketViewProvider<>(WebSocketBundle.message("websocket.client.endpoint"));

  @NotNull
  @Override
  public String getId() {
    return "JavaEeWebSocketClient";
  }

  @NotNull
  @Override
  public EndpointType getEndpointType() {
    return EndpointType.CLIENT;
  }

  @NotNull
  @Override
  public EndpointsViewProvider<WebSocketClientEndpoint, WebSocketJamMethod> getViewProvider() {
    return myProvider;
  }

  @Override
  public boolean hasEndpointGroups(@NotNull Project project, @NotNull VisibilityScope scope) {
    GlobalSearchScopeOption searchScopeOption = scope.get(GlobalSearchScopeOption.class);
    // A VisibilityScope without a GlobalSearchScopeOption has no scope to search, so the answer is
    // false.
    return searchScopeOption == null ? false :
           WebSocketCommonUtils.hasAnnotatedClass(project, "javax.websocket.ClientEndpoint", searchScopeOption.getScope());
  }

  @NotNull
  @Override
  public List<WebSocketClientEndpoint> getEndpointGroups(@NotNull Project project, @NotNull VisibilityScope scope) {
    GlobalSearchScopeOption scopeOption = scope.get(GlobalSearchScopeOption.class);
    // A missing scope option gives an empty list, which matches the false answer from
    // hasEndpointGroups.
    if (scopeOption == null) return Collections.emptyList();
    GlobalSearchScope searchScope = scopeOption.getScope();
    return WebSocketJamModel.getModel(project).getClientEndpoints(searchScope);
  }
}
