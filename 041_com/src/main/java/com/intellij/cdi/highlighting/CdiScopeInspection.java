/*
 * Finds bean declarations that carry more than one scope annotation and marks each offending
 * annotation. checkClass looks at the class itself, then at its @Produces methods and fields, and
 * hands each one to checkScopes. The scopes of the module's normal scopes, the pseudo-scopes and
 * @Scope-marked annotations are gathered by the shared helper.
 */
package com.intellij.cdi.highlighting;

import com.intellij.cdi.resources.CdiInspectionBundle;
import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiParameter;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A bean declares at most one scope: a bean class, a producer method or a producer field with two or more scope
 * annotations is reported on each of them.
 */
public class CdiScopeInspection extends CdiBaseInspection {
  @Override
  protected void checkClass(@NotNull PsiClass psiClass, @NotNull ProblemsHolder holder, @NotNull Module module) {
    // An annotation type is skipped together with its methods and fields.
    if (psiClass.isAnnotationType()) return;
    checkScopes(psiClass, holder, module);
    for (PsiMethod method : psiClass.getMethods()) {
      // Only producer methods are checked; other methods with scope annotations are ignored.
      if (AnnotationUtil.isAnnotated(method, CdiInspectionUtils.PRODUCES, 0)) checkScopes(method, holder, module);
    }
    for (PsiField field : psiClass.getFields()) {
      if (AnnotationUtil.isAnnotated(field, CdiInspectionUtils.PRODUCES, 0)) checkScopes(field, holder, module);
    }
  }

  private static void checkScopes(com.intellij.psi.PsiModifierListOwner owner, ProblemsHolder holder, Module module) {
    List<PsiAnnotation> scopes = CdiInspectionUtils.getScopeAnnotations(owner, module);
    // With none or one scope there is nothing to clash, so only two or more reach the loop.
    if (scopes.size() < 2) return;
    for (PsiAnnotation scope : scopes) {
      // The problem goes on each annotation, not on the element's name: a normal scope and
      // @Singleton on one class give two problems, one on each annotation.
      holder.registerProblem(scope, CdiInspectionBundle.message("CdiScopeInspection.multiple.scopes"));
    }
  }

  @Nls
  @NotNull
  @Override
  public String getDisplayName() {
    return CdiInspectionBundle.message("inspection.name.scope.errors");
  }

  @NonNls
  @NotNull
  @Override
  public String getShortName() {
    return "CdiScopeInspection";
  }

  @NotNull
  @Override
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }
}
