/*
 * Inspection that warns when a configuration class listed as a bootstrap configuration is also
 * found as a bean in an ordinary Spring model. checkClass first requires a name anchor, a module
 * with a Spring facet, Spring Cloud Commons on the classpath, and a configuration class. It then
 * finds the bootstrap file set holding the class's file and confirms, through SpringSpiManager,
 * that the class is listed under the BootstrapConfiguration key. Finally it searches the related
 * models of every model whose file set depends on that bootstrap set. The first match yields a
 * single weak warning on the class name; every other path returns null.
 */
package com.intellij.spring.boot.cloud.model.bootstrap;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.properties.IProperty;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.SpringManager;
import com.intellij.spring.boot.cloud.SpringCloudBundle;
import com.intellij.spring.boot.cloud.library.SpringCloudLibraryUtil;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.facet.SpringFacet;
import com.intellij.spring.facet.SpringFileSet;
import com.intellij.spring.facet.SpringFileSetService;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;
import com.intellij.spring.model.highlighting.jam.SpringUastInspectionBase;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.spring.spi.SpringSpiManager;
import com.intellij.util.CommonProcessors;
import com.intellij.util.PairProcessor;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UElementKt;

public class SpringBootBootstrapConfigurationInspection extends SpringUastInspectionBase {

    @Override
    public ProblemDescriptor @Nullable [] checkClass(@NotNull UClass uClass, @NotNull InspectionManager manager, boolean isOnTheFly) {
        // The warning is placed on this element, so a class without a source anchor is not
        // checked.
        PsiElement nameIdentifier = UElementKt.getSourcePsiElement(uClass.getUastAnchor());
        if (nameIdentifier == null) {
            return null;
        }
        PsiClass psiClass = uClass.getJavaPsi();
        Module module = ModuleUtilCore.findModuleForPsiElement(psiClass);
        if (module == null) {
            return null;
        }
        SpringFacet facet = SpringFacet.getInstance(module);
        if (facet == null) {
            return null;
        }
        // Classes that are neither configuration classes nor meta-annotated as one are skipped.
        // The bootstrap file set is found only if it is among the facet's model provider sets and
        // contains this class's file.
        if (SpringCloudLibraryUtil.hasSpringCloudCommons(module) && SpringCommonUtils.isConfigurationOrMeta(psiClass)) {
            SpringBootBootstrapFileSet bootstrapFileSet = findBootstrapFileSet(facet, psiClass.getContainingFile().getVirtualFile());
            if (bootstrapFileSet == null) {
                return null;
            }
            PsiManager psiManager = PsiManager.getInstance(module.getProject());
            // Under the processor convention, processing stops and the call returns false once
            // this lambda returns false. That happens at the first listed class equivalent to
            // psiClass. A true result therefore means the class is not listed as a bootstrap
            // configuration, and there is nothing to report.
            PairProcessor<IProperty, PsiClass> findFirstProcessor = (property, aClass) -> !psiManager.areElementsEquivalent(aClass, psiClass);
            if (SpringSpiManager.getInstance(module).processClassesListValues(false, "org.springframework.cloud.bootstrap.BootstrapConfiguration", findFirstProcessor)) {
                return null;
            }
            // Only models whose file set declares the bootstrap set as a dependency are searched.
            Set<SpringModel> models = SpringManager.getInstance(module.getProject()).getAllModelsWithoutDependencies(module);
            for (SpringModel springModel : models) {
                SpringFileSet fileSet = springModel.getFileSet();
                if (fileSet != null && fileSet.getDependencyFileSets().contains(bootstrapFileSet)) {
                    // look for the class in the related models, skipping the bootstrap model itself
                    for (CommonSpringModel commonSpringModel : springModel.getRelatedModels()) {
                        // A related model that is not a SpringModel, or that has no file set, is
                        // always searched.
                        if (commonSpringModel instanceof SpringModel) {
                            SpringFileSet fileSet2 = ((SpringModel)commonSpringModel).getFileSet();
                            if (fileSet2 != null && bootstrapFileSet.getId().equals(fileSet2.getId())) {
                                continue;
                            }
                        }
                        // FindFirstProcessor stops at the first bean pointer matching psiClass, so
                        // a single bean is enough to raise the warning.
                        CommonProcessors.FindFirstProcessor<SpringBeanPointer> processor = new CommonProcessors.FindFirstProcessor<>();
                        commonSpringModel.processByClass(SpringModelSearchParameters.byClass(psiClass), processor);
                        if (processor.isFound()) {
                            // Returning on the first hit gives at most one problem per class, even
                            // when several models contain the class.
                            ProblemsHolder holder = new ProblemsHolder(manager, nameIdentifier.getContainingFile(), isOnTheFly);
                            holder.registerProblem(
                                    nameIdentifier, 
                                    SpringCloudBundle.message("spring.cloud.bootstrap.configuration.component.scanned"),
                                    ProblemHighlightType.WEAK_WARNING);
                            return holder.getResultsArray();
                        }
                    }
                }
            }
        }
        return null;
    }

    @Nullable
    private static SpringBootBootstrapFileSet findBootstrapFileSet(SpringFacet facet, VirtualFile file) {
        SpringFileSetService fileSetService = SpringFileSetService.getInstance();
        Set<SpringFileSet> modelProviderSets = fileSetService.getModelProviderSets(facet);
        for (SpringFileSet fileSet : modelProviderSets) {
            if (fileSet instanceof SpringBootBootstrapFileSet && fileSet.hasFile(file)) {
                return (SpringBootBootstrapFileSet)fileSet;
            }
        }
        return null;
    }

}
