/*
 * Tells whether Reactor is available, recognised by the Flux class resolving, or whether its
 * StepVerifier test support is, either project-wide or in a given scope. Every check answers false
 * while the IDE is in dumb mode instead of querying indexes. Only the project-wide check is
 * cached.
 */
package com.intellij.frameworks.reactor.util;

import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;

import org.jetbrains.annotations.NotNull;

public final class ReactorLibraryUtil {

  public static boolean hasReactorLibrary(@NotNull Project project) {
    return CachedValuesManager.getManager(project).getCachedValue(project, () -> {
      DumbService dumbService = DumbService.getInstance(project);
      if (dumbService.isDumb()) {
        // This false answer depends on the dumb-mode tracker, so it is dropped once indexing
        // finishes and the real lookup runs.
        return CachedValueProvider.Result.create(false, dumbService.getModificationTracker());
      }
      boolean hasClass = JavaPsiFacade.getInstance(project).findClass(ReactorConstants.FLUX, ProjectScope.getAllScope(project)) != null;
      // Depending on the project roots drops the cached answer when libraries or modules change.
      return CachedValueProvider.Result.createSingleDependency(hasClass, ProjectRootManager.getInstance(project));
    });
  }

  public static boolean hasReactorLibrary(@NotNull GlobalSearchScope scope) {
    return hasClassInScope(scope, ReactorConstants.FLUX);
  }

  public static boolean hasReactorLibraryAtLeast330(@NotNull GlobalSearchScope scope) {
    return hasClassInScope(scope, ReactorConstants.CORE_PUBLISHER);
  }

  public static boolean hasClassInScope(@NotNull GlobalSearchScope scope, @NotNull String fqName) {
    // Short-circuit order matters: a scope with no project gives false before the project is used.
    return scope.getProject() != null &&
           !DumbService.getInstance(scope.getProject()).isDumb() &&
           JavaPsiFacade.getInstance(scope.getProject()).findClass(fqName, scope) != null;
  }

  public static boolean hasReactorTestLibraryInScope(@NotNull PsiElement element) {
    if (DumbService.getInstance(element.getProject()).isDumb()) return false;
    // Uses the element's resolve scope, so the answer reflects what that element can see, not the
    // whole project.
    return JavaPsiFacade.getInstance(element.getProject()).findClass(ReactorConstants.STEP_VERIFIER, element.getResolveScope()) != null;
  }
}
