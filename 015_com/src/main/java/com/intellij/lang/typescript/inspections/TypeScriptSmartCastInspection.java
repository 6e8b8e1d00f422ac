package com.intellij.lang.typescript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.inspections.JSInspection;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * The switch of the narrowed-type highlighting: where it is on in the profile, TypeScript's annotator colours a reference
 * whose type a type guard narrows (TypeScriptAnnotatingVisitor), so its own visitor reports nothing.
 */
public class TypeScriptSmartCastInspection extends JSInspection {
  @Override
  protected @NotNull PsiElementVisitor createVisitor(ProblemsHolder holder, LocalInspectionToolSession session) {
    return PsiElementVisitor.EMPTY_VISITOR;
  }
}
