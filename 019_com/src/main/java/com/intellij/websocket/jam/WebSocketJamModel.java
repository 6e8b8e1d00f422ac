/*
 * Answers endpoint queries for one project by asking the JAM service for classes that carry the
 * server or client endpoint annotation within a search scope. Module lookups widen to the module
 * with its dependencies, and project lookups use the project scope. The combined list puts server
 * endpoints before client ones. Methods annotated with OnMessage are looked up per class through
 * the same service.
 */
package com.intellij.websocket.jam;

import com.intellij.jam.JamService;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.websocket.jam.methods.OnMessageJamMethod;
import com.intellij.websocket.jam.methods.WebSocketJamMethod;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The project's javax.websocket endpoints, found through the JAM service.
 */
public class WebSocketJamModel {
  private final Project myProject;

  public WebSocketJamModel(@NotNull Project project) {
    myProject = project;
  }

  /**
   * Fetched as a project service, so callers get the model held by the platform for that project
   * rather than building their own.
   */
  public static WebSocketJamModel getModel(@NotNull Project project) {
    return project.getService(WebSocketJamModel.class);
  }

  /**
   * The annotation name passed beside META must match the annotation the server endpoint class
   * registers, or the lookup finds nothing.
   */
  public @NotNull List<WebSocketServerEndpoint> getServerEndpoints(@NotNull GlobalSearchScope scope) {
    return JamService.getJamService(myProject)
      .getJamClassElements(WebSocketServerEndpoint.META, "javax.websocket.server.ServerEndpoint", scope);
  }

  public @NotNull List<WebSocketServerEndpoint> getServerEndpoints(@NotNull Module module) {
    return getServerEndpoints(GlobalSearchScope.moduleWithDependenciesScope(module));
  }

  public @NotNull List<WebSocketClientEndpoint> getClientEndpoints(@NotNull GlobalSearchScope scope) {
    return JamService.getJamService(myProject)
      .getJamClassElements(WebSocketClientEndpoint.META, "javax.websocket.ClientEndpoint", scope);
  }

  /**
   * The module scope includes the module's dependencies, so endpoint classes in dependent modules
   * are listed too.
   */
  public @NotNull List<WebSocketEndpoint> getEndpoints(@NotNull Module module) {
    return getEndpoints(GlobalSearchScope.moduleWithDependenciesScope(module));
  }

  public @NotNull List<WebSocketEndpoint> getEndpoints(@NotNull Project project) {
    return getEndpoints(GlobalSearchScope.projectScope(project));
  }

  /**
   * The server list is copied into a new ArrayList before the client list is appended, so the list
   * the JAM service returned is not altered.
   */
  private List<WebSocketEndpoint> getEndpoints(GlobalSearchScope scope) {
    List<WebSocketEndpoint> result = new ArrayList<>(getServerEndpoints(scope));
    result.addAll(getClientEndpoints(scope));
    return result;
  }

  /** The class's methods annotated with javax.websocket.OnMessage. */
  public @NotNull List<WebSocketJamMethod> getWebSocketOnMessageMethods(@NotNull PsiClass psiClass) {
    // Copied into a new list, so callers may change the result without touching the list the JAM
    // service hands back.
    return new ArrayList<>(JamService.getJamService(myProject).getAnnotatedMembersList(psiClass, JamService.CHECK_METHOD, OnMessageJamMethod.META));
  }
}
