/*
 * Reports interceptor classes that declare no interceptor binding type. checkClass passes only
 * classes that CdiCommonUtils treats as interceptors. It then asks CdiCommonUtils for the
 * binding-type classes resolved in the module's context. An empty set yields one error on the
 * class name.
 */
package com.intellij.cdi.highlighting;

import com.intellij.cdi.resources.CdiInspectionBundle;
import com.intellij.cdi.utils.CdiCommonUtils;
import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;

import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class CdiInterceptorInspection extends CdiBaseInspection {
    @Override
    protected void checkClass(@NotNull PsiClass psiClass, @NotNull ProblemsHolder holder, @NotNull Module module) {
        // Non-interceptor classes are ignored, so the binding lookup runs only for interceptors.
        if (CdiCommonUtils.isInterceptor(psiClass)) {
            checkInterceptorHasBindingTypes(psiClass, module, holder);
        }
    }

    private static void checkInterceptorHasBindingTypes(PsiClass psiClass, Module module, ProblemsHolder holder) {
        Set<PsiClass> interceptorBindingRegistrations = CdiCommonUtils.getInterceptorBindingTypesClasses(psiClass, module);
        // Any non-empty set passes; the number and kind of bindings are not checked.
        if (interceptorBindingRegistrations.size() == 0) {
            holder.registerProblem(psiClass.getNameIdentifier(),
                    CdiInspectionBundle.message("CdiInterceptorInspection.no.binding.type"));
        }
    }

    @Nls
    @NotNull
    @Override
    public String getDisplayName() {
        return CdiInspectionBundle.message("inspection.name.interceptor.errors");
    }

    @NonNls
    @NotNull
    @Override
    public String getShortName() {
        return "CdiInterceptorInspection";
    }

    @NotNull
    @Override
    public HighlightDisplayLevel getDefaultLevel() {
        return HighlightDisplayLevel.ERROR;
    }
}
