/*
 * Reports @Alternative on interceptor and decorator classes, through the class hook of the shared
 * CDI visitor. It is on by default, grouped with the other CDI inspections, and shown as an error.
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
 * An interceptor or a decorator is no alternative: @Alternative on a class annotated @Interceptor or @Decorator is
 * reported.
 */
public class CdiAlternativeInspection extends CdiBaseInspection {
  private static final String ALTERNATIVE = "javax.enterprise.inject.Alternative";

  @Override
  protected void checkClass(@NotNull PsiClass psiClass, @NotNull ProblemsHolder holder, @NotNull Module module) {
    // The annotation is looked up first so that the problem can be attached to it. This puts the
    // highlight on @Alternative itself rather than on the whole class. A class without the
    // annotation is left alone.
    PsiAnnotation alternative = AnnotationUtil.findAnnotation(psiClass, ALTERNATIVE);
    // With flags 0, only annotations written on the class itself count, not those from its
    // supertypes. Either of the two annotations is enough.
    if (alternative != null && AnnotationUtil.isAnnotated(psiClass, List.of("javax.interceptor.Interceptor", "javax.decorator.Decorator"), 0)) {
      holder.registerProblem(alternative, CdiInspectionBundle.message("CdiAlternativeInspection.interceptor.or.decorator"));
    }
  }

  @Nls
  @NotNull
  @Override
  public String getDisplayName() {
    return CdiInspectionBundle.message("inspection.name.alternative.errors");
  }

  @NonNls
  @NotNull
  @Override
  public String getShortName() {
    // The short name is the inspection's identifier, so renaming it changes how existing profiles
    // and suppressions refer to it.
    return "CdiAlternativeInspection";
  }

  @NotNull
  @Override
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }
}
