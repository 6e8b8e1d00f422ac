/*
 * Walks every method of a class. For those with at least one disposed parameter it runs three
 * independent checks, each reported on the method.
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
 * Disposer methods: exactly one parameter is disposed, and the method is no producer, initializer or observer (no
 * @Produces, no @Inject, no observed parameter). That a producer matches is its neighbour's check.
 */
public class CdiDisposerMethodInspection extends CdiBaseInspection {
  @Override
  protected void checkClass(@NotNull PsiClass psiClass, @NotNull ProblemsHolder holder, @NotNull Module module) {
    for (PsiMethod method : psiClass.getMethods()) {
      // Methods with no disposed parameter are skipped, so the checks below apply only to disposer
      // methods.
      List<PsiParameter> disposed = CdiInspectionUtils.getParameters(method, List.of(CdiInspectionUtils.DISPOSES));
      if (disposed.isEmpty()) continue;
      // The checks do not exclude one another. A method with two disposed parameters and @Produces
      // gets two problems, and three if it also has an observed parameter.
      if (disposed.size() > 1) {
        CdiInspectionUtils.report(holder, method, CdiInspectionBundle.message("CdiDisposerMethodInspection.several.disposed.parameters"));
      }
      // Either annotation is enough. With flags 0, only annotations written on the method itself
      // are seen.
      if (AnnotationUtil.isAnnotated(method, List.of(CdiInspectionUtils.PRODUCES, CdiInspectionUtils.INJECT), 0)) {
        CdiInspectionUtils.report(holder, method, CdiInspectionBundle.message("CdiDisposerMethodInspection.produces.or.inject"));
      }
      if (!CdiInspectionUtils.getParameters(method, CdiInspectionUtils.OBSERVES).isEmpty()) {
        CdiInspectionUtils.report(holder, method, CdiInspectionBundle.message("CdiDisposerMethodInspection.observes.parameter"));
      }
    }
  }

  @Nls
  @NotNull
  @Override
  public String getDisplayName() {
    return CdiInspectionBundle.message("inspection.name.disposer.method.errors");
  }

  @NonNls
  @NotNull
  @Override
  public String getShortName() {
    return "CdiDisposerMethodInspection";
  }

  @NotNull
  @Override
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }
}
