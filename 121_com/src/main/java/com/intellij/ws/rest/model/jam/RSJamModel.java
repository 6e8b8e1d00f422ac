/*
 * Static queries over the JAX-RS JAM model of a project or module. Classes carrying
 * javax.ws.rs.Path are fetched from the JAM service as RSJamPsiClassPath elements within a search
 * scope. They are then split into server resources, which are non-interfaces, and client
 * interfaces, which are interfaces. The HTTP-method members of those classes are read under the
 * RSHttpMethod element key and paired with their class as RSHttpMappingInfo values, which
 * resolvePaths compares with a URL in stars form. A separate presence check runs an
 * annotated-elements search against the @Path class instead of building JAM elements.
 */
package com.intellij.ws.rest.model.jam;

import com.intellij.jam.JamService;
import com.intellij.microservices.url.UrlPath;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.AnnotatedElementsSearch;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.Predicate;
import com.intellij.ws.rest.utils.RSUtils;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

/**
 * Jax-RS JAM model
 */
public final class RSJamModel {
  /**
   * Not instantiable; every member is static.
   */
  private RSJamModel() { }

  public static List<RSJamPsiClassPath> getPsiClassPaths(@NotNull Project project) {
    // Project variant: the search covers all scope, libraries included.
    return getPsiClassPaths(project, GlobalSearchScope.allScope(project));
  }
  
  public static List<RSJamPsiClassPath> getPsiClassPaths(@NotNull Module module) {
    // Module variant: the search covers the module plus its dependencies and libraries.
    return getPsiClassPaths(module.getProject(), GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
  }

  /**
   * @return All @Path-annotated classes in @scope except for interfaces
   */
  public static List<RSJamPsiClassPath> getServerPaths(@NotNull Project project, @NotNull GlobalSearchScope scope) {
    return ContainerUtil.filter(getPsiClassPaths(project, scope), path -> !path.getPsiElement().isInterface());
  }

  /**
   * @return All @Path-annoted interfaces in @scope
   */
  public static List<RSJamPsiClassPath> getClientPaths(@NotNull Project project, @NotNull GlobalSearchScope scope) {
    return ContainerUtil.filter(getPsiClassPaths(project, scope), path -> path.getPsiElement().isInterface());
  }

  private static List<RSJamPsiClassPath> getPsiClassPaths(@NotNull Project project, @NotNull GlobalSearchScope scope) {
    return JamService.getJamService(project).getJamClassElements(RSJamPsiClassPath.META, "javax.ws.rs.Path", scope);
  }

  public static boolean hasPathAnnotatedClasses(@NotNull Project project, @NotNull GlobalSearchScope searchScope) {
    return hasPathAnnotatedClasses(project, searchScope, psiClass -> true);
  }

  @SuppressWarnings("UnnecessaryLocalVariable")
  public static boolean hasPathAnnotatedClasses(@NotNull Project project,
                                                @NotNull GlobalSearchScope searchScope,
                                                @NotNull Predicate<? super PsiClass> predicate) {
    // The Path annotation class is located in the whole project scope rather than in searchScope.
    // It is therefore found even when its library lies outside the searched scope; only the
    // annotated classes are limited to searchScope.
    GlobalSearchScope scopeForSearch = GlobalSearchScope.allScope(project);

    final PsiClass pathClass = JavaPsiFacade.getInstance(project).findClass("javax.ws.rs.Path", scopeForSearch);
    // Without javax.ws.rs.Path resolvable, no class can carry it, so the method answers false
    // without searching.
    if (pathClass == null) return false;

    // anyMatch stops at the first class the predicate accepts; null entries are skipped before the
    // predicate sees them.
    return AnnotatedElementsSearch.searchPsiClasses(pathClass, searchScope)
                                  .anyMatch(member -> member != null && predicate.apply(member));
  }
  
  public static List<RSHttpMethod> getHttpMethods(@NotNull PsiClass psiClass) {
    // Same query as the private stream overload, but returns the RSHttpMethod elements themselves
    // instead of mappings.
    return JamService.getJamService(psiClass.getProject())
      .getAnnotatedMembersList(psiClass, RSHttpMethod.RS_HTTP_METHOD_JAM_KEY, 10);
  }

  public static List<RSHttpMappingInfo> getHttpMappings(@NotNull PsiClass psiClass) {
    // Collects into a new list; each entry pairs one HTTP method with psiClass.
    return getHttpMappings(JamService.getJamService(psiClass.getProject()), psiClass).collect(Collectors.toList());
  }

  public static Stream<RSHttpMappingInfo> resolvePaths(@NotNull Module module, @NotNull String starsUrl) {
    // Candidates come only from non-interface @Path classes in the module, its dependencies and
    // its libraries; the true argument also includes test sources.
    return getServerPsiMethodPaths(module.getProject(), module.getModuleWithDependenciesAndLibrariesScope(true))
      .filter(methodPath -> {
        // Each mapping's resource path is rendered with UrlPath.toStarsString and must equal
        // starsUrl exactly; Objects.equals tolerates null on either side.
        String resourcePath = UrlPath.toStarsString(RSUtils.getResourcePath(methodPath));
        return Objects.equals(starsUrl, resourcePath);
      });
  }

  public static Stream<RSHttpMappingInfo> getServerPsiMethodPaths(@NotNull Project project, @NotNull GlobalSearchScope scope) {
    JamService jamService = JamService.getJamService(project);
    // Repeats the getPsiClassPaths lookup inline so that the same JamService instance is reused
    // for the member queries below.
    List<RSJamPsiClassPath> pathClasses = jamService.getJamClassElements(RSJamPsiClassPath.META, "javax.ws.rs.Path", scope);

    // Interfaces are dropped first. Each remaining class then expands into one mapping per HTTP
    // method, and that expansion runs only as the returned stream is consumed.
    return pathClasses.stream()
                      .filter(path -> !path.getPsiElement().isInterface())
                      .flatMap(path -> getHttpMappings(jamService, path.getPsiElement()));
  }

  private static Stream<RSHttpMappingInfo> getHttpMappings(@NotNull JamService jamService, @NotNull PsiClass psiClass) {
    // Each RSHttpMethod found on the class becomes a mapping that also records psiClass.
    return jamService
      .getAnnotatedMembersList(psiClass, RSHttpMethod.RS_HTTP_METHOD_JAM_KEY, 10)
      .stream()
      .map(method -> new RSHttpMappingInfo(method, psiClass));
  }

  public static List<RSJamPsiMethodPath> getPsiMethodPaths(@NotNull Project project, @NotNull GlobalSearchScope scope) {
    // Method-level @Path elements, as opposed to the class-level ones above; no interface filter
    // is applied here.
    return JamService.getJamService(project).getJamMethodElements(RSJamPsiMethodPath.META, "javax.ws.rs.Path", scope);
  }
}
