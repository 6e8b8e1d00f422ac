/*
 * Resolves ws URLs to WebSocket server endpoints declared in the project, and lists those
 * endpoints as URL completion variants. The nested factory creates a resolver only for projects
 * that have the WebSocket library; otherwise it returns null. For each resolve request, the
 * endpoints in project scope are read once. Every path combination produced from the request path
 * is then matched against all of them, and the matches are merged into one HashSet. No authority
 * hints are offered, so matching looks at the path alone.
 */
package com.intellij.websocket.providers;

import com.intellij.microservices.url.Authority;
import com.intellij.microservices.url.UrlConstants;
import com.intellij.microservices.url.UrlPath;
import com.intellij.microservices.url.UrlResolveRequest;
import com.intellij.microservices.url.UrlResolver;
import com.intellij.microservices.url.UrlResolverFactory;
import com.intellij.microservices.url.UrlTargetInfo;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.websocket.jam.WebSocketJamModel;
import com.intellij.websocket.jam.WebSocketServerEndpoint;
import com.intellij.websocket.utils.WebSocketCommonUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WebSocketPathResolver implements UrlResolver {
  public static final List<Authority.Exact> AUTHORITY_HINTS = Collections.emptyList();
  private final Project myProject;

  public WebSocketPathResolver(Project project) {
    myProject = project;
  }

  @NotNull
  @Override
  public List<Authority.Exact> getAuthorityHints() {
    return AUTHORITY_HINTS;
  }

  @NotNull
  @Override
  public List<String> getSupportedSchemes() {
    return UrlConstants.WS_SCHEMES;
  }

  @NotNull
  @Override
  public Iterable<UrlTargetInfo> resolve(@NotNull UrlResolveRequest request) {
    // Only project scope is searched, so endpoints that come from libraries are neither resolved
    // nor offered.
    List<WebSocketServerEndpoint> serverEndpoints = WebSocketJamModel.getModel(myProject).getServerEndpoints(GlobalSearchScope.projectScope(myProject));

    // Returning early skips generating path combinations when there is nothing to match them
    // against.
    if (serverEndpoints.isEmpty()) {
      return Collections.emptySet();
    }

    Set<UrlTargetInfo> result = new HashSet<>();
    // Each alternative form of the request path that UrlPath.combinations yields is matched
    // separately, and the results are unioned.
    Iterator<UrlPath> combinations = UrlPath.combinations(request.getPath()).iterator();
    while (combinations.hasNext()) {
      result.addAll(resolveInner(combinations.next(), serverEndpoints));
    }
    return result;
  }

  private static Collection<? extends UrlTargetInfo> resolveInner(@NotNull UrlPath urlPath,
                                                                  @NotNull List<WebSocketServerEndpoint> serverEndpoints) {
    Set<UrlTargetInfo> result = new HashSet<>();

    for (WebSocketServerEndpoint endpoint : serverEndpoints) {
      // The endpoint path is compared with its variables as stars, after removing at most one
      // leading slash, so "//a" is compared as "/a".
      if (urlPath.toStringWithStars().equals(StringsKt.removePrefix(UrlPath.fromUrlMapping(endpoint.getPath()).toStringWithStars(), "/"))) {
        // The target points at the endpoint's navigation element, so navigation lands on the PSI
        // declaration.
        result.add(new WebSocketTargetInfo(urlPath, endpoint.getPsiTarget().getNavigationElement()));
      }
    }
    return result;
  }

  @NotNull
  @Override
  public Iterable<UrlTargetInfo> getVariants() {
    // Unlike resolve, variants keep the endpoint path exactly as parsed from its mapping,
    // including any leading slash.
    return WebSocketJamModel.getModel(myProject)
      .getServerEndpoints(GlobalSearchScope.projectScope(myProject)).stream()
      .map(ep -> new WebSocketTargetInfo(UrlPath.fromUrlMapping(ep.getPath()), ep.getPsiTarget().getNavigationElement()))
      .collect(Collectors.toSet());
  }

  public static class WebSocketPathResolverFactory implements UrlResolverFactory {
    public WebSocketPathResolverFactory() { }

    @Nullable
    @Override
    public UrlResolver forProject(@NotNull Project project) {
      return WebSocketCommonUtils.hasWebSocketLibrary(project) ? new WebSocketPathResolver(project) : null;
    }
  }

}
