/*
 * Reports observer methods in a class that break the observer rules, using the shared helpers to
 * find annotated parameters and to place each problem on the method's name. Each method is checked
 * on its own, and methods with no observing parameter are skipped. The three checks are
 * independent, so one method can get up to three problems.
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
 * Observer methods: exactly one parameter observes the event, and the method is no producer, initializer or disposer
 * (no @Produces, no @Inject, no @Disposes parameter).
 */
public class CdiObservesInspection extends CdiBaseInspection {
  @Override
  protected void checkClass(@NotNull PsiClass psiClass, @NotNull ProblemsHolder holder, @NotNull Module module) {
    for (PsiMethod method : psiClass.getMethods()) {
      // Collects the parameters carrying @Observes or @ObservesAsync; a method with one of each
      // yields a list of two.
      List<PsiParameter> observed = CdiInspectionUtils.getParameters(method, CdiInspectionUtils.OBSERVES);
      if (observed.isEmpty()) continue;
      // Reported once per method, not once per extra parameter: with three observing parameters
      // the method still gets a single problem.
      if (observed.size() > 1) {
        CdiInspectionUtils.report(holder, method, CdiInspectionBundle.message("CdiObservesInspection.several.event.parameters"));
      }
      // Looked up on the method itself, not on its parameters; either annotation alone triggers
      // the report.
      if (AnnotationUtil.isAnnotated(method, List.of(CdiInspectionUtils.PRODUCES, CdiInspectionUtils.INJECT), 0)) {
        CdiInspectionUtils.report(holder, method, CdiInspectionBundle.message("CdiObservesInspection.produces.or.inject"));
      }
      // Here @Disposes is sought on the parameters, because that is where a disposer carries it.
      if (!CdiInspectionUtils.getParameters(method, List.of(CdiInspectionUtils.DISPOSES)).isEmpty()) {
        CdiInspectionUtils.report(holder, method, CdiInspectionBundle.message("CdiObservesInspection.disposes.parameter"));
      }
    }
  }

  @Nls
  @NotNull
  @Override
  public String getDisplayName() {
    return CdiInspectionBundle.message("inspection.name.observes.errors");
  }

  @NonNls
  @NotNull
  @Override
  public String getShortName() {
    return "CdiObservesInspection";
  }

  @NotNull
  @Override
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }
}
