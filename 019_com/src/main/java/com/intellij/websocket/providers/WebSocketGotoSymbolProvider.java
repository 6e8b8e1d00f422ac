/*
 * Feeds WebSocket server endpoints into Go to Symbol. addNames collects endpoint paths for each
 * module, and addItems turns a chosen name into navigation items for the matching endpoints. The
 * base class chooses which modules to visit: calcAcceptableModules gives the candidates and
 * acceptModule filters each one. Both checks need the WebSocket API to be present.
 */
package com.intellij.websocket.providers;

import com.intellij.icons.AllIcons;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.util.FindClassUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.model.gotosymbol.GoToSymbolProvider;
import com.intellij.websocket.jam.WebSocketEndpoint;
import com.intellij.websocket.jam.WebSocketJamModel;
import com.intellij.websocket.jam.WebSocketServerEndpoint;
import com.intellij.websocket.utils.WebSocketCommonUtils;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class WebSocketGotoSymbolProvider extends GoToSymbolProvider {

  @Override
  protected void addNames(@NotNull Module module, Set<String> result) {
    final List<WebSocketServerEndpoint> endpoints = WebSocketJamModel.getModel(module.getProject()).getServerEndpoints(module);
    // mapNotNull drops endpoints whose path is null, so only endpoints with a path contribute
    // names.
    result.addAll(ContainerUtil.mapNotNull(endpoints, WebSocketEndpoint::getPath));
  }

  @Override
  protected void addItems(@NotNull Module module, String name, List<NavigationItem> result) {
    for (WebSocketServerEndpoint endpoint : WebSocketJamModel.getModel(module.getProject()).getServerEndpoints(module)) {
      // Here the name comes from the identifying PSI element rather than from getPath as in
      // addNames, so a listed name finds an item only when the element's trimmed name equals it.
      PsiNamedElement element = endpoint.getIdentifyingPsiElement();
      String url = element.getName();
      // Matches on the whole trimmed name, so only endpoints with exactly that name are listed.
      if (url != null && url.trim().equals(name)) {
        NavigationItem navigationItem = createNavigationItem(element, url, AllIcons.Nodes.Plugin);
        // This skips an item already in the list; the check relies on how NavigationItem defines
        // equality.
        if (!result.contains(navigationItem)) {
          result.add(navigationItem);
        }
      }
    }
  }

  @Override
  protected @NotNull Collection<Module> calcAcceptableModules(@NotNull Project project) {
    // Candidate modules are those that can see the ServerEndpoint annotation class.
    return FindClassUtil.findModulesWithClass(project, "javax.websocket.server.ServerEndpoint");
  }

  @Override
  protected boolean acceptModule(Module module) {
    return WebSocketCommonUtils.isWebSocketInstalled(module);
  }
}
