/*
 * Resolves ws URLs to WebSocket server endpoint classes for the URL tooling, and offers every
 * endpoint as a completion variant. resolve matches each combination of the requested path against
 * the path of each endpoint in project scope, while getVariants returns one target per endpoint.
 * Both return WebSocketTargetInfo objects that hold a path and the endpoint's navigation element.
 * The nested factory creates a resolver only for projects that have a WebSocket library.
 */
package com.intellij.websocket.providers;

import com.intellij.microservices.url.Authority;
import com.intellij.microservices.url.UrlConstants;
import com.intellij.microservices.url.UrlPath;
import com.intellij.microservices.url.UrlResolveRequest;
import com.intellij.microservices.url.UrlResolver;
import com.intellij.microservices.url.UrlResolverFactory;
import com.intellij.microservices.url.UrlTargetInfo;
import com.intellij.microservices.url.references.UrlExtractors;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.websocket.jam.WebSocketJamModel;
import com.intellij.websocket.jam.WebSocketServerEndpoint;
import com.intellij.websocket.utils.WebSocketCommonUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WebSocketPathResolver implements UrlResolver {
  /**
   * No authority hints: endpoints are matched by path alone, and WebSocketTargetInfo copies this
   * same empty list.
   */
  public static final List<Authority.Exact> AUTHORITY_HINTS = Collections.emptyList();
  private final Project myProject;

  public WebSocketPathResolver(Project project) {
    myProject = project;
  }

  @Override
  public @NotNull List<Authority.Exact> getAuthorityHints() {
    return AUTHORITY_HINTS;
  }

  @Override
  public @NotNull List<String> getSupportedSchemes() {
    return UrlConstants.WS_SCHEMES;
  }

  @Override
  public @NotNull Iterable<UrlTargetInfo> resolve(@NotNull UrlResolveRequest request) {
    List<WebSocketServerEndpoint> endpoints =
      WebSocketJamModel.getModel(myProject).getServerEndpoints(GlobalSearchScope.projectScope(myProject));

    // Returning early skips building the path combinations when there are no endpoints to match.
    if (endpoints.isEmpty()) {
      return Collections.emptySet();
    }

    // Each combination of the request path is matched on its own, and the targets from all of them
    // are merged into one set.
    Iterable<UrlPath> combinations = UrlPath.combinations(request.getPath());
    Set<UrlTargetInfo> result = new HashSet<>();
    for (UrlPath urlPath : combinations) {
      result.addAll(resolveInner(urlPath, endpoints));
    }
    return result;
  }

  private static Collection<? extends UrlTargetInfo> resolveInner(@NotNull UrlPath urlPath, @NotNull List<WebSocketServerEndpoint> endpoints) {
    Set<UrlTargetInfo> result = new HashSet<>();
    for (WebSocketServerEndpoint endpoint : endpoints) {
      // Both sides are compared in star form. The endpoint path is parsed as a Spring-like mapping
      // and its leading slash is removed, while the request path is used as given. removePrefix
      // only strips a slash that is present, so /chat becomes chat and chat stays chat.
      if (urlPath.toStringWithStars().equals(
        StringsKt.removePrefix(UrlExtractors.fromSpringLikeUrlMapping(endpoint.getPath()).toStringWithStars(), "/"))) {
        // The target records the request path that matched, not the endpoint's declared mapping.
        result.add(new WebSocketTargetInfo(urlPath, endpoint.getPsiElement().getNavigationElement()));
      }
    }
    return result;
  }

  @Override
  public @NotNull Iterable<UrlTargetInfo> getVariants() {
    // Unlike resolve, each variant carries the endpoint's own parsed path, so every endpoint in
    // project scope yields one target.
    return WebSocketJamModel.getModel(myProject).getServerEndpoints(GlobalSearchScope.projectScope(myProject))
      .stream()
      .map(ep -> new WebSocketTargetInfo(UrlExtractors.fromSpringLikeUrlMapping(ep.getPath()), ep.getPsiElement().getNavigationElement()))
      .collect(Collectors.toSet());
  }

  public static class WebSocketPathResolverFactory implements UrlResolverFactory {
    @Override
    public @Nullable UrlResolver forProject(@NotNull Project project) {
      // Returning null tells the URL framework that this project gets no WebSocket resolver.
      return WebSocketCommonUtils.hasWebSocketLibrary(project) ? new WebSocketPathResolver(project) : null;
    }
  }
}
