/*
 * Finds management endpoint classes and the operation methods declared in them, and caches both
 * results through CachedSearchUtils. Endpoints come from a JAM class search for the Endpoint
 * annotation, in either a project or a module. The method list comes from flattening the annotated
 * members of each endpoint found in a search scope. resolveUrl filters that cached list by
 * comparing each method's resource path, in star form, with the requested URL.
 */
package com.intellij.micronaut.jam.management;

import com.intellij.jam.JamService;
import com.intellij.micronaut.provider.management.MnManagementUtils;
import com.intellij.microservices.cache.CacheKeyPair;
import com.intellij.microservices.cache.CachedSearchUtils;
import com.intellij.microservices.cache.FunctionCacheKeyPair;
import com.intellij.microservices.url.UrlPath;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

public final class MnManagementModel {
  /**
   * The cache calls this function with a project, a holder and a scope, and only the project and
   * the scope are used to compute the list.
   */
  private static final FunctionCacheKeyPair<List<MnManagementMethod>, UserDataHolder> ENDPOINT_METHODS_CACHE_KEY =
    new FunctionCacheKeyPair<>("MN_ENDPOINT_METHODS", (project, holder, scope) -> {
      return getEndpointMethods(project, (GlobalSearchScope)scope);
    });

  private static final CacheKeyPair<List<MnManagementEndpoint>> ENDPOINTS_CACHE_KEY =
    new CacheKeyPair<>("MN_ENDPOINTS");

  @NotNull
  public static List<MnManagementMethod> getManagementMethods(@NotNull PsiClass psiClass) {
    JamService jamService = JamService.getJamService(psiClass.getProject());
    // Returns the members of the class that JAM has registered under the management method key.
    return jamService.getAnnotatedMembersList(psiClass, MnManagementMethod.ENDPOINT_METHOD_JAM_KEY, 10);
  }

  @NotNull
  public static List<MnManagementEndpoint> getEndpoints(@NotNull Project project) {
    // The project and module overloads share ENDPOINTS_CACHE_KEY, and the scope each one searches
    // comes from the argument it is given.
    return CachedSearchUtils.findJamClassesWithLibsCache(
      project, ENDPOINTS_CACHE_KEY,
      MnManagementEndpoint.META,
      "io.micronaut.management.endpoint.annotation.Endpoint"
    );
  }

  @NotNull
  public static List<MnManagementEndpoint> getEndpoints(@NotNull Module module) {
    return CachedSearchUtils.findJamClassesWithLibsCache(
      module, ENDPOINTS_CACHE_KEY,
      MnManagementEndpoint.META,
      "io.micronaut.management.endpoint.annotation.Endpoint"
    );
  }

  /**
   * The filter runs lazily over the cached method list. A method matches only when the star form
   * of its resource path is exactly equal to starsUrl.
   */
  public static Stream<MnManagementMethod> resolveUrl(@NotNull final Project project, @NotNull final String starsUrl) {
    return getEndpointMethods(project).stream()
      .filter(mapping -> {
        String resourcePath = UrlPath.toStarsString(MnManagementUtils.INSTANCE.getResourcePath(mapping));
        return Objects.equals(starsUrl, resourcePath);
      });
  }

  public static List<MnManagementMethod> getEndpointMethods(@NotNull Project project) {
    // Computed through ENDPOINT_METHODS_CACHE_KEY, so repeated calls reuse the cached list instead
    // of searching again.
    return CachedSearchUtils.computeWithLibsCache(project, ENDPOINT_METHODS_CACHE_KEY);
  }

  private static List<MnManagementMethod> getEndpointMethods(Project project, GlobalSearchScope scope) {
    JamService jamService = JamService.getJamService(project);

    // Despite the name, this holds endpoint elements, found by searching the given scope for the
    // Endpoint annotation.
    List<MnManagementEndpoint> controllers = jamService.getJamClassElements(
      MnManagementEndpoint.META,
      "io.micronaut.management.endpoint.annotation.Endpoint",
      scope);

    // Concatenates each endpoint's methods in the order the endpoints were found, so an endpoint
    // with no methods adds nothing to the list.
    return controllers.stream().flatMap(c -> getManagementMethods(c.getPsiElement()).stream())
      .collect(Collectors.toList());
  }
}
