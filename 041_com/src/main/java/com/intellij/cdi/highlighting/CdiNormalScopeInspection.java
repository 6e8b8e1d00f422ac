/*
 * Reports normal-scoped bean classes that expose public instance fields. It finds the class's
 * annotation matching one of the module's normal-scope names. If there is one, every public
 * non-static field registers a problem anchored on that scope annotation.
 */
package com.intellij.cdi.highlighting;

import com.intellij.cdi.resources.CdiInspectionBundle;
import com.intellij.cdi.utils.CdiCommonUtils;
import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class CdiNormalScopeInspection extends CdiBaseInspection {
    @Override
    protected void checkClass(@NotNull PsiClass psiClass, @NotNull ProblemsHolder holder, @NotNull Module module) {
        checkPublicFields(psiClass, holder, module);
    }

    private static void checkPublicFields(PsiClass psiClass, ProblemsHolder holder, Module module) {
        // Without a normal-scope annotation, no fields are examined.
        PsiAnnotation annotation = AnnotationUtil.findAnnotation(psiClass, CdiCommonUtils.getNormalScopeQualifiedNames(module));
        if (annotation != null) {
            // Problems go on the annotation rather than the field, so a class with two public
            // instance fields registers two problems on the same annotation.
            for (PsiField field : psiClass.getFields()) {
                PsiModifierList modifierList = field.getModifierList();
                // Public static fields are allowed. Fields whose modifier list is null are skipped
                // instead of being treated as public.
                if (modifierList != null && modifierList.hasModifierProperty(PsiModifier.PUBLIC) && !modifierList.hasModifierProperty(PsiModifier.STATIC)) {
                    holder.registerProblem(annotation,
                            CdiInspectionBundle.message("CdiNormalScopeInspection.public.field.in.normal.scoped.beans"));
                }
            }
        }
    }

    @Nls
    @NotNull
    @Override
    public String getDisplayName() {
        return CdiInspectionBundle.message("inspection.name.bean.normal.scope.inconsystency");
    }

    @NonNls
    @NotNull
    @Override
    public String getShortName() {
        return "CdiNormalScopeInspection";
    }

    @NotNull
    @Override
    public HighlightDisplayLevel getDefaultLevel() {
        return HighlightDisplayLevel.WARNING;
    }
}
