/*
 * Shared base for the client and server WebSocket endpoint providers. Both are available only when
 * the project has the WebSocket library, and a group's endpoints are the on-message methods that
 * WebSocketJamModel finds in the group's class.
 */
package com.intellij.websocket.view.communications;

import com.intellij.microservices.EndpointsProvider;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.websocket.jam.WebSocketEndpoint;
import com.intellij.websocket.jam.WebSocketJamModel;
import com.intellij.websocket.jam.methods.WebSocketJamMethod;
import com.intellij.websocket.utils.WebSocketCommonUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class WebSocketFramework<T extends WebSocketEndpoint> implements EndpointsProvider<T, WebSocketJamMethod> {

  @Override
  public boolean isAvailable(@NotNull Project project) {
    return WebSocketCommonUtils.hasWebSocketLibrary(project);
  }

  @Override
  @NotNull
  public List<WebSocketJamMethod> getEndpoints(T group) {
    PsiClass psiClass = group.getPsiElement();
    // getEndpoints receives no Project, so the project comes from the group's class.
    return WebSocketJamModel.getModel(psiClass.getProject()).getWebSocketOnMessageMethods(psiClass);
  }
}
