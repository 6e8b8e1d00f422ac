/*
 * Collects the Spring Data repository beans visible to a module, in two kinds. The first kind is
 * inheritors of a named repository base type, skipping any annotated with NoRepositoryBean, each
 * wrapped as a CustomSpringComponent. The second kind is classes that JAM reports as annotated
 * with RepositoryDefinition. The module entry point memoizes the combined list per module under a
 * caller-supplied key and recomputes it after out-of-code-block PSI changes, while the scope entry
 * point recomputes the list on every call.
 */
package com.intellij.spring.data.utils.model;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.JamService;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ClassInheritorsSearch;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.spring.data.commons.model.jam.SpringRepositoryDefinition;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.jam.stereotype.CustomSpringComponent;
import com.intellij.util.CommonProcessors;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RepositoriesSearchUtil {
  public static List<CommonSpringBean> getAllRepositories(@NotNull final Module module,
                                                          @NotNull final Key<CachedValue<List<CommonSpringBean>>> cachedValueKey,
                                                          @NotNull final String repositoryBaseClassName) {
    // A disposed module yields an empty list without reading or filling the cache.
    if (module.isDisposed()) {
      return Collections.emptyList();
    }

    // The cache is identified only by module and key, not by the base class name, so two base
    // class names sharing one key would get whichever list was cached first.
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(module, cachedValueKey, () -> {
      // The second argument includes test sources in the search.
      final GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module, true);
      final List<CommonSpringBean> resultElements = getAllRepositories(scope, module, repositoryBaseClassName);

      return CachedValueProvider.Result.create(resultElements, PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
    }, false);
  }

  public static List<CommonSpringBean> getAllRepositories(@NotNull final GlobalSearchScope scope,
                                                          @NotNull final Module module,
                                                          @NotNull final String repositoryBaseClassName) {
    // The base type is resolved in the module's full scope even when a narrower scope is passed;
    // if it cannot be found, the result is empty and RepositoryDefinition classes are not
    // collected either.
    final PsiClass repositoryClass =
      JavaPsiFacade.getInstance(module.getProject()).findClass(repositoryBaseClassName, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module, true));

    return repositoryClass == null ? Collections.emptyList() : getRepositoriesCustomBeans(scope, repositoryClass, module.getProject());
  }

  private static List<CommonSpringBean> getRepositoriesCustomBeans(@NotNull final GlobalSearchScope scope,
                                                                   @NotNull final PsiClass repositoryClass,
                                                                   @NotNull final Project project) {
    final List<CommonSpringBean> beans = new ArrayList<>();

    beans.addAll(getRepositoryInterfaceInheritors(scope, repositoryClass));
    // The raw Collection cast lets the typed definition list be added to this list; a class found
    // by both searches appears twice, since no deduplication is done.
    beans.addAll((Collection<? extends CommonSpringBean>)(Collection)getRepositoryDefinitions(scope, project));

    return beans;
  }

  private static List<CommonSpringBean> getRepositoryInterfaceInheritors(final GlobalSearchScope scope,
                                                                  final PsiClass repositoryClass) {
    final CommonProcessors.CollectProcessor<PsiClass> collectProcessor = new CommonProcessors.CollectProcessor<PsiClass>() {
      @Override
      protected boolean accept(final PsiClass psiClass) {
        // A flags value of 0 checks only annotations written on the class itself, not inherited
        // ones.
        return !AnnotationUtil.isAnnotated(psiClass, "org.springframework.data.repository.NoRepositoryBean", 0);
      }
    };

    // The search is deep (indirect inheritors too), checks inheritance, and excludes anonymous
    // classes.
    ClassInheritorsSearch.search(repositoryClass, scope, true, true, false).forEach(collectProcessor);
    return ContainerUtil.map(collectProcessor.getResults(), psiClass -> new CustomSpringComponent(psiClass));
  }

  @NotNull
  public static List<SpringRepositoryDefinition> getRepositoryDefinitions(@NotNull final GlobalSearchScope scope, @NotNull final Project project) {
    final JamService jamService = JamService.getJamService(project);
    return jamService.getJamClassElements(SpringRepositoryDefinition.META, "org.springframework.data.repository.RepositoryDefinition", scope);
  }
}
