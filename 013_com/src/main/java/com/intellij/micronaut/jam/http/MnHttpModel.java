/*
 * Static entry points for finding Micronaut controllers, clients and their HTTP method mappings.
 * Controller and client lists come from JAM class searches cached per project or module via
 * CachedSearchUtils, each under its own cache key. Method mappings for a whole project come from a
 * cached function. That function finds the controllers in the search scope and turns each
 * annotated member of each controller into an MnHttpMappingInfo paired with its class. resolveUrl
 * filters that cached list by URL.
 */
package com.intellij.micronaut.jam.http;

import com.intellij.jam.JamService;
import com.intellij.micronaut.jam.http.mapping.MnHttpMethodMapping;
import com.intellij.micronaut.provider.http.MnHttpUtils;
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

/**
 * Methods for accessing the Micronaut HTTP Model:
 * Controllers, Clients
 */
public final class MnHttpModel {

  /**
   * The cache utility supplies the scope, which is cast to GlobalSearchScope before the search;
   * the holder argument is not used.
   */
  private static final FunctionCacheKeyPair<List<MnHttpMappingInfo>, UserDataHolder> HTTP_MAPPINGS_CACHE_KEY =
    new FunctionCacheKeyPair<>("MN_HTTP_MAPPINGS",
      (project, holder, scope) -> getHttpMappings(project, (GlobalSearchScope)scope));
  /**
   * Each of these keys is shared by the project-level and module-level lookups below.
   */
  private static final CacheKeyPair<List<MnClient>> HTTP_CLIENTS_CACHE_KEY = new CacheKeyPair<>("MN_HTTP_CLIENTS");
  private static final CacheKeyPair<List<MnController>> HTTP_CONTROLLERS_CACHE_KEY = new CacheKeyPair<>("MN_HTTP_CONTROLLERS");

  public static @NotNull List<MnHttpMappingInfo> getHttpMethods(@NotNull PsiClass psiClass) {
    // Bypasses the caches and computes the mappings of this one class directly.
    return getHttpMethods(JamService.getJamService(psiClass.getProject()), psiClass).collect(Collectors.toList());
  }

  public static @NotNull List<MnController> getControllers(@NotNull Project project) {
    return CachedSearchUtils.findJamClassesWithLibsCache(project, HTTP_CONTROLLERS_CACHE_KEY, MnController.META, "io.micronaut.http.annotation.Controller");
  }

  public static @NotNull List<MnController> getControllers(@NotNull Module module) {
    return CachedSearchUtils.findJamClassesWithLibsCache(module, HTTP_CONTROLLERS_CACHE_KEY, MnController.META, "io.micronaut.http.annotation.Controller");
  }

  public static @NotNull List<MnClient> getClients(@NotNull Project project) {
    return CachedSearchUtils.findJamClassesWithLibsCache(project, HTTP_CLIENTS_CACHE_KEY, MnClient.META, "io.micronaut.http.client.annotation.Client");
  }

  public static @NotNull List<MnClient> getClients(@NotNull Module module) {
    return CachedSearchUtils.findJamClassesWithLibsCache(module, HTTP_CLIENTS_CACHE_KEY, MnClient.META, "io.micronaut.http.client.annotation.Client");
  }

  public static List<MnHttpMappingInfo> getHttpMethodMappings(@NotNull Project project) {
    return CachedSearchUtils.computeWithLibsCache(project, HTTP_MAPPINGS_CACHE_KEY);
  }

  /**
   * Compares each mapping's resource path, converted to its stars string form, with the given
   * string by exact equality, so starsUrl must already be in that form to match. The returned
   * stream is lazy, so the filter runs only when the caller consumes it.
   */
  public static Stream<MnHttpMappingInfo> resolveUrl(@NotNull Project project, @NotNull String starsUrl) {
    return getHttpMethodMappings(project).stream().filter(m -> {
      String resourcePath = UrlPath.toStarsString(MnHttpUtils.INSTANCE.getResourcePath(m));
      return Objects.equals(starsUrl, resourcePath);
    });
  }

  private static List<MnHttpMappingInfo> getHttpMappings(Project p, GlobalSearchScope scope) {
    JamService jamService = JamService.getJamService(p);

    List<MnController> controllers = jamService.getJamClassElements(MnController.META, "io.micronaut.http.annotation.Controller", scope);
    // A controller with no mapped members adds nothing to the result, and each mapping is paired
    // with the controller's own class.
    return controllers.stream().flatMap(c -> getHttpMethods(jamService, c.getPsiElement())).collect(Collectors.toList());
  }

  private static @NotNull Stream<MnHttpMappingInfo> getHttpMethods(JamService jamService, @NotNull PsiClass psiClass) {
    return jamService.getAnnotatedMembersList(psiClass, MnHttpMethodMapping.HTTP_METHOD_JAM_KEY,
                                              10).stream()
      .map(mapping -> new MnHttpMappingInfo(mapping, psiClass));
  }
}
