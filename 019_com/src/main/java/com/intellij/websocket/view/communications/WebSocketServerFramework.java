/*
 * Supplies the endpoints view with server-side WebSocket endpoints. It reports a fixed id and the
 * server endpoint type. It checks for groups by passing the javax.websocket.server.ServerEndpoint
 * annotation name to a class search, and it fetches the groups from WebSocketJamModel's server
 * endpoints. Both queries take their search scope from the GlobalSearchScopeOption in the
 * VisibilityScope. The inherited getEndpoints lists each group's methods.
 */
package com.intellij.websocket.view.communications;

import com.intellij.microservices.EndpointType;
import com.intellij.microservices.EndpointsViewProvider;
import com.intellij.microservices.GlobalSearchScopeOption;
import com.intellij.microservices.VisibilityScope;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.websocket.jam.WebSocketJamModel;
import com.intellij.websocket.jam.WebSocketServerEndpoint;
import com.intellij.websocket.jam.methods.WebSocketJamMethod;
import com.intellij.websocket.resources.WebSocketBundle;
import com.intellij.websocket.utils.WebSocketCommonUtils;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WebSocketServerFramework extends WebSocketFramework<WebSocketServerEndpoint> {
  /**
   * One provider, titled with the localized server label, is created per instance and returned by
   * getViewProvider.
   */
  private final WebSocketViewProvider<WebSocketServerEndpoint> myViewProvider =
    new WebSocketViewProvider<>(WebSocketBundle.message("websocket.server.endpoint"));

  @NotNull
  @Override
  public String getId() {
    return "JavaEeWebSocketServer";
  }

  @NotNull
  @Override
  public EndpointType getEndpointType() {
    return EndpointType.SERVER;
  }

  @NotNull
  @Override
  public EndpointsViewProvider<WebSocketServerEndpoint, WebSocketJamMethod> getViewProvider() {
    return myViewProvider;
  }

  @Override
  public boolean hasEndpointGroups(@NotNull Project project, @NotNull VisibilityScope scope) {
    GlobalSearchScopeOption searchScopeOption = scope.get(GlobalSearchScopeOption.class);
    // If the scope carries no GlobalSearchScopeOption, nothing is searched and false is returned.
    return searchScopeOption == null ? false :
           WebSocketCommonUtils.hasAnnotatedClass(project, "javax.websocket.server.ServerEndpoint", searchScopeOption.getScope());
  }

  @NotNull
  @Override
  public List<WebSocketServerEndpoint> getEndpointGroups(@NotNull Project project, @NotNull VisibilityScope scope) {
    GlobalSearchScopeOption scopeOption = scope.get(GlobalSearchScopeOption.class);
    // Like hasEndpointGroups, a missing scope option means no groups, here an empty list.
    if (scopeOption == null) return Collections.emptyList();
    GlobalSearchScope searchScope = scopeOption.getScope();
    return WebSocketJamModel.getModel(project).getServerEndpoints(searchScope);
  }
}
