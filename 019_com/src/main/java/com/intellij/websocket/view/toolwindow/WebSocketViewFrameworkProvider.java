/*
 * Adds WebSocket endpoints to the Java EE tool window. The view is offered for a module only when
 * WebSocket support is detected there and the module has at least one endpoint. Module and project
 * views are built by the same finder panel. getFilteredEndpoints is shared with that panel and
 * keeps server or client endpoints according to the project's stored view settings.
 */
package com.intellij.websocket.view.toolwindow;

import com.intellij.javaee.toolwindow.view.JavaeeViewFrameworkProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.websocket.WebSocketProjectComponent;
import com.intellij.websocket.jam.WebSocketClientEndpoint;
import com.intellij.websocket.jam.WebSocketEndpoint;
import com.intellij.websocket.jam.WebSocketJamModel;
import com.intellij.websocket.jam.WebSocketServerEndpoint;
import com.intellij.websocket.utils.WebSocketCommonUtils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class WebSocketViewFrameworkProvider extends JavaeeViewFrameworkProvider {

  @Override
  public boolean isAvailable(@NotNull Module module) {
    if (WebSocketCommonUtils.isWebSocketInstalled(module)) {
      final List<WebSocketEndpoint> endpoints = WebSocketJamModel.getModel(module.getProject()).getEndpoints(module);
      return endpoints.size() > 0;
    }
    return false;
  }

  @NotNull
  @Override
  public JComponent createModuleView(@NotNull FinderRecursivePanel parent, @NotNull Module module, @NotNull DefaultActionGroup actions) {
    return new WebsocketFinderRecursivePanel(parent, module, actions);
  }

  @NotNull
  @Override
  public JComponent createProjectView(@NotNull FinderRecursivePanel parent, @NotNull Project project, @NotNull DefaultActionGroup actions) {
    // A null module makes the panel list endpoints from the whole project rather than one module.
    return new WebsocketFinderRecursivePanel(parent, null, actions);
  }

  @NotNull
  public static List<WebSocketEndpoint> getFilteredEndpoints(@NotNull List<WebSocketEndpoint> endpoints, @NotNull Project project) {
    final WebSocketViewSettings viewSettings = WebSocketProjectComponent.getInstance(project).getState();
    // With no stored settings nothing is filtered, which matches the panel's show flags defaulting
    // to true.
    if (viewSettings == null) {
      return endpoints;
    }
    // On this path a new list is built, so the caller's list is left unchanged.
    final List<WebSocketEndpoint> filtered = new ArrayList<WebSocketEndpoint>();
    for (WebSocketEndpoint endpoint : endpoints) {
      // Once settings exist, an endpoint that is neither a server nor a client endpoint is always
      // dropped.
      if ((endpoint instanceof WebSocketServerEndpoint && viewSettings.server)
          || (endpoint instanceof WebSocketClientEndpoint && viewSettings.client)) {
        filtered.add(endpoint);
      }
    }

    return filtered;
  }

}
