/*
 * Supplies JPA persistence packages for a module by finding the Spring beans whose class is, or
 * extends, `AbstractEntityManagerFactoryBean` in the module's combined Spring model. Beans
 * declared in XML become `SpringXmlJpaPersistenceUnit`, and all other beans become
 * `SpringAnnoJpaPersistenceUnit`. Non-JPA facets, unloaded modules and dumb mode yield an empty
 * list. The list is cached per module and recomputed when the Spring model dependencies change.
 * Those dependencies include the model's config files and, when component scans exist, the outer
 * model trackers.
 */
package com.intellij.spring.persistence.integration.jpa;

import com.intellij.jpa.facet.JpaFacet;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.persistence.extensions.PersistencePackagesProvider;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.psi.PsiClass;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.SpringManager;
import com.intellij.spring.SpringModelVisitorUtils;
import com.intellij.spring.SpringModificationTrackersManager;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.contexts.model.visitors.CommonSpringModelVisitorContext;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.spring.model.utils.SpringModelSearchers;
import com.intellij.spring.model.xml.DomSpringBeanPointer;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringJpaPersistencePackageProvider implements PersistencePackagesProvider {
  /**
   * Key for the per-module cached list; its validity is governed by the dependencies returned from
   * `compute()`.
   */
  private static final Key<CachedValue<List<PersistencePackage>>> SPRING_ENTITY_MANAGER_FACTORIES_KEY = Key.create("SPRING_ENTITY_MANAGER_FACTORIES_KEY");

  @Override
  @NotNull
  public List<PersistencePackage> getPersistencePackages(PersistenceFacet facet) {
    final Module module = facet.getModule();
    // During dumb mode indexes are not ready, so the bean search is skipped rather than run
    // against incomplete data.
    if (!(facet instanceof JpaFacet) || !module.isLoaded() || DumbService.isDumb(module.getProject())) {
      return Collections.emptyList();
    }

    // A nested request for the same facet, made while its packages are still being computed, gets
    // null from `doPreventingRecursion`; `notNull` turns that into an empty list.
    return ObjectUtils.notNull(RecursionManager.doPreventingRecursion(facet, false, () -> getCachedPackages(module)), Collections.emptyList());
  }

  @NotNull
  private List<PersistencePackage> getCachedPackages(Module module) {
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(module, SPRING_ENTITY_MANAGER_FACTORIES_KEY, new CachedValueProvider<List<PersistencePackage>>() {
      @Nullable
      @Override
      public Result<List<PersistencePackage>> compute() {
        // A set drops equal units, so the order of the final list is not the search order.
        final Set<PersistencePackage> result = new HashSet<>();

        final SpringManager springManager = SpringManager.getInstance(module.getProject());
        SpringModel springModel = getModelInReadAction(module);

        // When the Spring ORM class is not on the module's classpath, no beans are searched, and
        // an empty list is still cached with its dependencies.
        PsiClass psiClass = SpringCommonUtils.findLibraryClass(module, "org.springframework.orm.jpa.AbstractEntityManagerFactoryBean");
        if (psiClass != null) {
          // `withInheritors` makes subclasses of the factory bean match as well as the base class.
          final SpringModelSearchParameters.BeanClass searchParameters = SpringModelSearchParameters.byClass(psiClass).withInheritors();
          for (SpringBeanPointer bean : SpringModelSearchers.findBeans(springModel, searchParameters)) {
            // Abstract bean definitions cannot be instantiated, so they produce no persistence
            // unit.
            if (bean.isAbstract()) continue;
            if (bean instanceof DomSpringBeanPointer) {
              result.add(new SpringXmlJpaPersistenceUnit((DomSpringBeanPointer)bean, module));
            }
            else {
              result.add(new SpringAnnoJpaPersistenceUnit(bean, module));
            }
          }
        }

        List<PersistencePackage> factories = new ArrayList<>(result);
        Set<Object> dependencies = new HashSet<>();
        // Config files are added so that editing any of them invalidates the cached list.
        dependencies.addAll(SpringModelVisitorUtils.getConfigFiles(springModel));

        addComponentScanDependencies(springModel, dependencies, module.getProject());

        return Result.create(factories, springManager.getModelsDependencies(module, ArrayUtil.toObjectArray(dependencies)));
      }
    }, false);
  }

  /**
   * Scanned beans can change outside the config files, so the outer model trackers are added only
   * when the model actually contains component scans.
   */
  private static void addComponentScanDependencies(@NotNull final SpringModel springModel,
                                                   @NotNull final Set<Object> dependencies,
                                                   @NotNull final Project project) {
    if (SpringModelVisitorUtils.hasComponentScans(springModel)) {
      dependencies.addAll(ContainerUtil.newArrayList(SpringModificationTrackersManager.getInstance(project).getOuterModelsDependencies()));
    }
  }

  /**
   * Callable from a background thread, because the combined model is fetched inside a read action.
   */
  @NotNull
  public SpringModel getModelInReadAction(@NotNull Module module) {
    Processor<CommonSpringModel> processor = model -> false;

    CommonSpringModelVisitorContext.context(processor, new CommonSpringModelVisitorContext.Exec<CommonSpringModel>() {
      @Override
      public boolean run(@NotNull final CommonSpringModel model, @NotNull final Processor<CommonSpringModel> params) {
        return params.process(model);
      }
    });

    // `getCombinedModel` reads PSI, so it must run under the read lock that `ReadAction.compute`
    // takes.
    return ReadAction.compute(() -> SpringManager.getInstance(module.getProject()).getCombinedModel(module));
  }
}
