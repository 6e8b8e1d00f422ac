/*
 * Checks @Specializes on a class and on each of its methods; the class rule and the method rule
 * are independent of each other. Problems land on the element's name through the shared report
 * helper.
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
 * Specialization: a class annotated @Specializes directly extends another bean class (not Object); a method annotated
 * @Specializes is a non-static producer method that overrides another method.
 */
public class CdiSpecializesInspection extends CdiBaseInspection {
  /**
   * Matched by qualified name, so only the javax annotation counts.
   */
  private static final String SPECIALIZES = "javax.enterprise.inject.Specializes";

  @Override
  protected void checkClass(@NotNull PsiClass psiClass, @NotNull ProblemsHolder holder, @NotNull Module module) {
    if (AnnotationUtil.isAnnotated(psiClass, SPECIALIZES, 0)) {
      PsiClass superClass = psiClass.getSuperClass();
      // A null superclass and java.lang.Object are treated alike: either way there is no class to
      // specialize.
      if (superClass == null || "java.lang.Object".equals(superClass.getQualifiedName())) {
        CdiInspectionUtils.report(holder, psiClass, CdiInspectionBundle.message("CdiSpecializesInspection.no.bean.superclass"));
      }
    }
    for (PsiMethod method : psiClass.getMethods()) {
      // Methods without @Specializes are skipped before any other check.
      if (!AnnotationUtil.isAnnotated(method, SPECIALIZES, 0)) continue;
      // A static method, or one lacking @Produces, fails here; the else branch keeps it from also
      // being reported as overriding nothing.
      if (!AnnotationUtil.isAnnotated(method, CdiInspectionUtils.PRODUCES, 0) || method.hasModifierProperty(PsiModifier.STATIC)) {
        CdiInspectionUtils.report(holder, method, CdiInspectionBundle.message("CdiSpecializesInspection.not.producer.method"));
      }
      else if (method.findSuperMethods().length == 0) {
        // Reached only for a non-static producer whose super method lookup returns an empty array.
        CdiInspectionUtils.report(holder, method, CdiInspectionBundle.message("CdiSpecializesInspection.overrides.nothing"));
      }
    }
  }

  @Nls
  @NotNull
  @Override
  public String getDisplayName() {
    return CdiInspectionBundle.message("inspection.name.specializes.errors");
  }

  @NonNls
  @NotNull
  @Override
  public String getShortName() {
    return "CdiSpecializesInspection";
  }

  @NotNull
  @Override
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }
}
