/*
 * Checks a class's @Inject members in passes. Fields come first, then methods, with constructors
 * counted along the way. A second sweep over constructors runs only when more than one carries
 * @Inject.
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
 * Injection points as CDI takes them: an injected field is neither final nor static, an initializer method is neither
 * abstract nor generic, and a bean class has at most one constructor annotated @Inject.
 */
public class CdiInjectInspection extends CdiBaseInspection {
  @Override
  protected void checkClass(@NotNull PsiClass psiClass, @NotNull ProblemsHolder holder, @NotNull Module module) {
    for (PsiField field : psiClass.getFields()) {
      if (!AnnotationUtil.isAnnotated(field, CdiInspectionUtils.INJECT, 0)) continue;
      // Final and static are checked separately, so a static final injected field gets two
      // problems.
      if (field.hasModifierProperty(PsiModifier.FINAL)) {
        CdiInspectionUtils.report(holder, field, CdiInspectionBundle.message("CdiInjectInspection.final.field"));
      }
      if (field.hasModifierProperty(PsiModifier.STATIC)) {
        CdiInspectionUtils.report(holder, field, CdiInspectionBundle.message("CdiInjectInspection.static.field"));
      }
    }
    int injectedConstructors = 0;
    for (PsiMethod method : psiClass.getMethods()) {
      if (!AnnotationUtil.isAnnotated(method, CdiInspectionUtils.INJECT, 0)) continue;
      // Constructors are only counted. The abstract and generic checks below apply only to the
      // other @Inject methods.
      if (method.isConstructor()) {
        injectedConstructors++;
        continue;
      }
      if (method.hasModifierProperty(PsiModifier.ABSTRACT)) {
        CdiInspectionUtils.report(holder, method, CdiInspectionBundle.message("CdiInjectInspection.abstract.method"));
      }
      // Any declared type parameter makes the method generic, as in a method declared as <T> void
      // init(T t).
      if (method.getTypeParameters().length > 0) {
        CdiInspectionUtils.report(holder, method, CdiInspectionBundle.message("CdiInjectInspection.generic.method"));
      }
    }
    // The count is complete only after the first loop, so the extra constructors are reported in a
    // second pass. With two @Inject constructors both are marked; with one, none is.
    if (injectedConstructors > 1) {
      for (PsiMethod method : psiClass.getMethods()) {
        if (method.isConstructor() && AnnotationUtil.isAnnotated(method, CdiInspectionUtils.INJECT, 0)) {
          CdiInspectionUtils.report(holder, method, CdiInspectionBundle.message("CdiInjectInspection.several.constructors"));
        }
      }
    }
  }

  @Nls
  @NotNull
  @Override
  public String getDisplayName() {
    return CdiInspectionBundle.message("inspection.name.inject.errors");
  }

  @NonNls
  @NotNull
  @Override
  public String getShortName() {
    return "CdiInjectInspection";
  }

  @NotNull
  @Override
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }
}
