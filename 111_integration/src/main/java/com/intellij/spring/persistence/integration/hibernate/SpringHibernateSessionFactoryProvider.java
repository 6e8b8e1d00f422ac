/*
 * Contributes persistence packages built from Spring beans of Hibernate's SessionFactory type, but
 * only for Hibernate facets. The facet's module must be loaded, not disposed, have Spring support,
 * and the project must not be in dumb mode. The result is cached on the facet. The cached
 * computation searches the module's combined Spring model for SessionFactory beans and their
 * subtypes. It asks a matching integration provider to build a package for each bean and keeps
 * those from non-abstract beans.
 */
package com.intellij.spring.persistence.integration.hibernate;

import com.intellij.hibernate.facet.HibernateFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.persistence.extensions.PersistencePackagesProvider;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.psi.PsiClass;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.spring.SpringManager;
import com.intellij.spring.SpringModelVisitorUtils;
import com.intellij.spring.SpringModificationTrackersManager;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.spring.model.utils.SpringModelSearchers;
import com.intellij.spring.persistence.integration.utils.IntegrationUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SpringHibernateSessionFactoryProvider implements PersistencePackagesProvider {
  /**
   * Key under which each facet stores its cached package list.
   */
  private static final Key<CachedValue<List<PersistencePackage>>> SPRING_SESSION_FACTORIES_KEY = Key.create("SPRING_SESSION_FACTORIES_KEY");

  @NotNull
  @Override
  public List<PersistencePackage> getPersistencePackages(PersistenceFacet facet) {
    final Module module = facet.getModule();
    // Dumb mode is checked here, before the cache, so an empty answer given while indices are
    // unavailable is returned without being stored.
    if (!(facet instanceof HibernateFacet) || !module.isLoaded() || module.isDisposed()
        || !SpringCommonUtils.hasSpringFacet(module)
        || DumbService.isDumb(module.getProject())) {
      return Collections.emptyList();
    }

    return getCachedValuePackages(facet);
  }

  @NotNull
  private static List<PersistencePackage> getCachedValuePackages(@NotNull final PersistenceFacet facet) {
    return CachedValuesManager.getManager(facet.getModule().getProject()).getCachedValue(facet, SPRING_SESSION_FACTORIES_KEY, () -> {
      // A set, so that equal packages produced by several beans are kept once.
      Set<PersistencePackage> result = new HashSet<>();

      final SpringManager springManager = SpringManager.getInstance(facet.getModule().getProject());
      final Module facetModule = facet.getModule();
      final SpringModel springModel = springManager.getCombinedModel(facetModule);

      // Without SessionFactory on the module's classpath, an empty list is cached.
      final PsiClass sessionFactoryClass = SpringCommonUtils.findLibraryClass(facetModule, "org.hibernate.SessionFactory");
      if (sessionFactoryClass != null) {
        // Includes beans whose class inherits from SessionFactory and matches beans by their
        // effective bean types.
        final SpringModelSearchParameters.BeanClass searchParameters = SpringModelSearchParameters.byClass(sessionFactoryClass).withInheritors().effectiveBeanTypes();
        for (SpringBeanPointer bean : SpringModelSearchers.findBeans(springModel, searchParameters)) {
          // A null provider means no registered integration handles this bean, so the bean is
          // skipped.
          Function<Pair<SpringBeanPointer, PersistenceFacet>, PersistencePackage> provider = IntegrationUtil.getProvider(bean, IntegrationUtil.myProviders, true);
          if (provider != null) {
            // The package is built for every matched bean, but only a non-abstract bean's package
            // is kept.
            final PersistencePackage unit = provider.fun(Pair.create(bean, facet));
            if (!bean.isAbstract()) {
              result.add(unit);
            }
          }
        }
      }

      // Copied from a hash set, so the list order is not defined.
      List<PersistencePackage> factories = new ArrayList<>(result);

      // Invalidation sources: the outer model trackers and every config file of the combined
      // model, merged without duplicates.
      Set<Object> dependencies = new HashSet<>();
      dependencies.addAll(ContainerUtil.newArrayList(SpringModificationTrackersManager.getInstance(facet.getModule().getProject()).getOuterModelsDependencies()));
      dependencies.addAll(SpringModelVisitorUtils.getConfigFiles(springModel));
      // The module's own Spring model dependencies are combined with those extras, so editing any
      // of them recomputes the list.
      return CachedValueProvider.Result.create(factories,
                                               springManager.getModelsDependencies(facetModule, ArrayUtil.toObjectArray(dependencies)));
    }, false);
  }

}
