/*
 * Counts the delegate injection points of a class in one pass and judges them by whether the class
 * is a decorator. Each delegate is flagged when the class is not a decorator. A decorator whose
 * count is not exactly one is flagged on the class.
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
 * A decorator has exactly one delegate injection point (a field, or a parameter of an @Inject constructor or method,
 * annotated @Delegate); a class that is no decorator has none.
 */
public class CdiDecoratorInspection extends CdiBaseInspection {
  private static final String DECORATOR = "javax.decorator.Decorator";
  private static final String DELEGATE = "javax.decorator.Delegate";

  @Override
  protected void checkClass(@NotNull PsiClass psiClass, @NotNull ProblemsHolder holder, @NotNull Module module) {
    // Decided once, before any member is looked at, from annotations on the class itself (flags
    // 0).
    boolean decorator = AnnotationUtil.isAnnotated(psiClass, DECORATOR, 0);
    int delegates = 0;
    // Every @Delegate field counts, whether or not it also carries @Inject.
    for (PsiField field : psiClass.getFields()) {
      if (!AnnotationUtil.isAnnotated(field, DELEGATE, 0)) continue;
      delegates++;
      if (!decorator) CdiInspectionUtils.report(holder, field, CdiInspectionBundle.message("CdiDecoratorInspection.delegate.outside.decorator"));
    }
    // getMethods includes constructors, so parameters of an @Inject constructor are counted here.
    // Parameters of methods without @Inject are never counted.
    for (PsiMethod method : psiClass.getMethods()) {
      if (!AnnotationUtil.isAnnotated(method, CdiInspectionUtils.INJECT, 0)) continue;
      for (PsiParameter parameter : CdiInspectionUtils.getParameters(method, List.of(DELEGATE))) {
        delegates++;
        if (!decorator) CdiInspectionUtils.report(holder, parameter, CdiInspectionBundle.message("CdiDecoratorInspection.delegate.outside.decorator"));
      }
    }
    // For a decorator, zero delegates and two delegates are each reported once, on the class, and
    // exactly one gives no report. For a non-decorator the count is not used, since each delegate
    // was already reported above.
    if (decorator && delegates != 1) {
      CdiInspectionUtils.report(holder, psiClass, CdiInspectionBundle.message("CdiDecoratorInspection.one.delegate"));
    }
  }

  @Nls
  @NotNull
  @Override
  public String getDisplayName() {
    return CdiInspectionBundle.message("inspection.name.decorator.errors");
  }

  @NonNls
  @NotNull
  @Override
  public String getShortName() {
    return "CdiDecoratorInspection";
  }

  @NotNull
  @Override
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }
}
