/*
 * Collects CDI-annotated code elements of a module's project from the JAM index: named beans,
 * observer and disposer parameters, injection points, producers and specializations. Each query
 * gets the project's JamService, asks it for class, method, field or parameter elements carrying a
 * given annotation name within a search scope, and merges the results into one collection. The
 * overloads without a scope use the module together with its dependencies and libraries. The model
 * keeps only its module and stores no results, so every call reads the index again.
 */
package com.intellij.cdi.jam;

import com.intellij.cdi.jam.events.CdiObserves;
import com.intellij.cdi.jam.inject.CdiInject;
import com.intellij.cdi.jam.lifecycle.CdiDispose;
import com.intellij.cdi.jam.producers.CdiProduces;
import com.intellij.cdi.jam.specialization.CdiSpecializes;
import com.intellij.cdi.utils.CdiCommonUtils;
import com.intellij.jam.JamService;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CdiJamModel {
    private final Module myModule;

    public static CdiJamModel getModel(@NotNull Module module) {
        return new CdiJamModel(module);
    }

    private CdiJamModel(@NotNull Module module) {
        myModule = module;
    }

    public List<CdiNamedBean<?>> getNamedBeans() {
        return getNamedBeans(GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(myModule));
    }

    public List<CdiNamedBean<?>> getNamedBeans(@NotNull GlobalSearchScope scope) {
        JamService jamService = JamService.getJamService(myModule.getProject());

        List<CdiNamedBean<?>> beanCdis = new ArrayList<>();
        // Elements annotated with Named directly come first, in class, method, field order. The
        // list is never deduplicated, so anything the service returns twice stays twice.
        beanCdis.addAll(jamService.getJamClassElements(CdiSemContributor.NAMED_JAM_KEY, "javax.inject.Named", scope));
        beanCdis.addAll(jamService.getJamMethodElements(CdiSemContributor.NAMED_JAM_KEY, "javax.inject.Named", scope));
        beanCdis.addAll(jamService.getJamFieldElements(CdiSemContributor.NAMED_JAM_KEY, "javax.inject.Named", scope));

        // Stereotype annotation types carrying Named are looked up from the module, not from the
        // scope argument. Each of their qualified names is then queried like Named, so a bean
        // marked only with such a stereotype is also returned.
        Collection<PsiClass> stereotypeAnnotationClasses = CdiCommonUtils.getStereotypeAnnotationClasses(myModule,
                                                                                                         "javax.inject.Named");
        for (String annoFQN : CdiCommonUtils.getQualifiedNames(stereotypeAnnotationClasses)) {
          beanCdis.addAll(jamService.getJamClassElements(CdiSemContributor.NAMED_JAM_KEY, annoFQN, scope));
          beanCdis.addAll(jamService.getJamMethodElements(CdiSemContributor.NAMED_JAM_KEY, annoFQN, scope));
          beanCdis.addAll(jamService.getJamFieldElements(CdiSemContributor.NAMED_JAM_KEY, annoFQN, scope));
        }

        return beanCdis;
    }

    public Set<CdiObserves> getObserves() {
        return getObserves(GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(myModule));
    }

    public Set<CdiObserves> getObserves(@NotNull GlobalSearchScope scope) {
        // A hash set, unlike the lists in the other queries, so a parameter matched by both the
        // Observes and ObservesAsync lookups is kept once, as far as CdiObserves equality allows.
        Set<CdiObserves> observes = ContainerUtil.newHashSet();
        JamService jamService = JamService.getJamService(myModule.getProject());
        observes.addAll(jamService.getJamParameterElements(CdiObserves.OBSERVES_JAM_KEY, "javax.enterprise.event.Observes", scope));
        observes.addAll(jamService.getJamParameterElements(CdiObserves.OBSERVES_JAM_KEY, "javax.enterprise.event.ObservesAsync", scope));

        return observes;
    }

    public List<CdiDispose> getDisposes(@NotNull GlobalSearchScope scope) {
        JamService jamService = JamService.getJamService(myModule.getProject());
        // The service's list is returned as it comes, not gathered into a new list as the other
        // queries do.
        return jamService.getJamParameterElements(CdiDispose.META.getJamKey(), "javax.enterprise.inject.Disposes", scope);
    }

    @NotNull
    public List<CdiInject> getInjects(@NotNull GlobalSearchScope scope) {
        JamService jamService = JamService.getJamService(myModule.getProject());
        List<CdiInject> injects = new ArrayList<>();
        // Only fields and methods are queried, fields first, and together they make one list.
        injects.addAll(jamService.getJamFieldElements(CdiInject.FIELD_META, "javax.inject.Inject", scope));
        injects.addAll(jamService.getJamMethodElements(CdiInject.METHOD_META, "javax.inject.Inject", scope));
        return injects;
    }

    @NotNull
    public List<CdiProduces> getProduces() {
        return getProduces(GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(myModule));
    }

    @NotNull
    public List<CdiProduces> getProduces(@NotNull GlobalSearchScope scope) {
        return getProduces(scope, true, true);
    }

    /**
     * Field producers are always added before method producers. With both flags false nothing is
     * queried and an empty list is returned.
     */
    @NotNull
    public List<CdiProduces> getProduces(@NotNull GlobalSearchScope scope, boolean methods, boolean fields) {
        JamService jamService = JamService.getJamService(myModule.getProject());
        List<CdiProduces> produces = new ArrayList<>();
        if (fields) {
            produces.addAll(jamService.getJamFieldElements(CdiProduces.FIELD_META, "javax.enterprise.inject.Produces", scope));
        }
        if (methods) {
            produces.addAll(jamService.getJamMethodElements(CdiProduces.METHOD_META, "javax.enterprise.inject.Produces", scope));
        }
        return produces;
    }

    /**
     * The scope here is fixed to the module with its dependencies and libraries, and no overload
     * takes another scope. Class elements come before method elements.
     */
    public List<CdiSpecializes> getSpecializeses() {
        JamService jamService = JamService.getJamService(myModule.getProject());
        GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(myModule);

        List<CdiSpecializes> specializeses = new ArrayList<>();
        specializeses.addAll(jamService.getJamClassElements(CdiSpecializes.CLASS_META, "javax.enterprise.inject.Specializes", scope));
        specializeses.addAll(jamService.getJamMethodElements(CdiSpecializes.METHOD_META, "javax.enterprise.inject.Specializes", scope));
        return specializeses;
    }

    public List<CdiSpecializes> getSpecializes(PsiClass psiClass) {
        JamService jamService = JamService.getJamService(myModule.getProject());
        // Reads the Specializes elements on the members of one given class rather than searching a
        // scope. The four boolean flags go unchanged to getAnnotatedMembersList.
        return jamService.getAnnotatedMembersList(psiClass, CdiSpecializes.SEM_KEY, true, true, false, false);
    }
}
