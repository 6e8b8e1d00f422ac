/*
 * Validates classes that carry CDI bean annotations but that CdiCommonUtils does not already
 * classify as managed or enterprise beans. The bean annotation names are collected for the module
 * and reused by two independent blocks. The first block, which runs when CdiCommonUtils finds such
 * annotations in the class, checks the constructor, type parameters, non-static nesting and
 * disallowed ancestors. The second block runs only when one of the annotations sits directly on
 * the class and requires a concrete class. All problems attach to the class name identifier.
 */
package com.intellij.cdi.highlighting;

import com.intellij.cdi.manager.CdiDescriptorsFactory;
import com.intellij.cdi.resources.CdiInspectionBundle;
import com.intellij.cdi.utils.CdiCommonUtils;
import com.intellij.cdi.utils.CdiManagedBeanValidationUtils;
import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiModifier;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class CdiManagedBeanInconsistencyInspection extends CdiBaseInspection {

    @Override
    protected void checkClass(@NotNull PsiClass aClass, @NotNull ProblemsHolder holder, @NotNull Module module) {
        // Annotation types and already recognized beans return before any annotation names are
        // collected.
        if (aClass.isAnnotationType()|| CdiCommonUtils.isManagedBean(aClass) || CdiCommonUtils.isEnterpraiseCdiBean(aClass)) {
            return;
        }

        PsiIdentifier identifier = aClass.getNameIdentifier();
        // Classes without a name identifier, such as anonymous classes, get no checks at all,
        // since there would be nothing to anchor a problem to.
        if (identifier != null) {
            List<String> beanAnnotations = CdiCommonUtils.collectCdiBeansAnnotations(module);

            // Each failed rule below registers its own problem, so one class can collect several
            // reports on the same identifier.
            if (CdiCommonUtils.isClassContainsCdiAnnotations(aClass, beanAnnotations)) {
                if (!CdiManagedBeanValidationUtils.hasAppropriateConstructor(aClass)) {
                    holder.registerProblem(identifier,
                            CdiInspectionBundle.message("CdiManagedBeanInconsistencyInspection.no.appropriate.constructor"));
                }

                // A generic bean class is allowed only when it is abstract or resolves to
                // @Dependent scope. For example, class Repo<T> with @RequestScoped is reported,
                // but the same class with @Dependent is not.
                if (!aClass.hasModifierProperty(PsiModifier.ABSTRACT) &&
                        CdiManagedBeanValidationUtils.isParameterizedType(aClass) &&
                        !isDependentScoped(aClass)) {
                    holder.registerProblem(identifier,
                            CdiInspectionBundle.message("CdiManagedBeanInconsistencyInspection.parameterized.class"));
                }

                if (CdiManagedBeanValidationUtils.isNonStaticInner(aClass)) {
                    holder.registerProblem(identifier,
                            CdiInspectionBundle.message("CdiManagedBeanInconsistencyInspection.static.inner.class"));
                }

                // A null result means no disallowed ancestor was found; otherwise the returned
                // name is inserted into the message.
                String disallowedAncestor = CdiManagedBeanValidationUtils.getDisallowedAncestor(aClass);
                if (disallowedAncestor != null) {
                    holder.registerProblem(identifier,
                            CdiInspectionBundle.message("CdiManagedBeanInconsistencyInspection.unallowed.ancessor", disallowedAncestor));
                }
            }

            // The flag 0 limits this check to annotations written directly on the class.
            // Decorators and REST clients are exempt from the concrete-class rule.
            if (AnnotationUtil.isAnnotated(aClass, beanAnnotations, 0)) {
                if (!CdiManagedBeanValidationUtils.isConcreteClass(aClass) && !CdiManagedBeanValidationUtils.isDecoratorClass(aClass) && !CdiManagedBeanValidationUtils.isRestClient(aClass)) {
                    holder.registerProblem(identifier,
                            CdiInspectionBundle.message("CdiManagedBeanInconsistencyInspection.not.concrete.class"));
                }
            }
        }
    }

    private static boolean isDependentScoped(@NotNull PsiClass aClass) {
        PsiClass scopeType = CdiDescriptorsFactory.createCdiBeanDescriptor(aClass).getScopeType();
        return scopeType != null && "javax.enterprise.context.Dependent".equals(scopeType.getQualifiedName());
    }

    @Nls
    @NotNull
    @Override
    public String getDisplayName() {
        return CdiInspectionBundle.message("inspection.name.managed.bean.inconsistency.errors");
    }

    @NonNls
    @NotNull
    @Override
    public String getShortName() {
        return "CdiManagedBeanInconsistencyInspection";
    }

    @NotNull
    @Override
    public HighlightDisplayLevel getDefaultLevel() {
        return HighlightDisplayLevel.ERROR;
    }
}
