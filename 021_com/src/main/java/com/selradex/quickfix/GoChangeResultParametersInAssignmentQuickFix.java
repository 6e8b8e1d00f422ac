/*
 * Supplies the change-signature-from-usage hooks for an assignment whose right side is one call,
 * as in "a, b = f()". The method is the function that this call resolves to, and its current
 * result parameters are read from the builder. Each left-hand expression, as a type owner, becomes
 * a holder that gives a wanted result type. The new list is set as the callee's result parameters.
 */
package com.selradex.quickfix;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.*;
import com.selradex.refactor.changeSignature.GoChangeSignatureBuilder;
import com.selradex.refactor.changeSignature.GoParameterInfo;

import java.util.ArrayList;
import java.util.List;

/** Changes the results of the function called in "a, b = f()" to the types of the assigned places. */
public class GoChangeResultParametersInAssignmentQuickFix extends GoChangeSignatureFromUsageQuickFix<GoAssignmentStatement> {
  public GoChangeResultParametersInAssignmentQuickFix(GoAssignmentStatement location) {
    super(location);
  }

  @Override
  protected GoAssignmentStatement getLocation(PsiElement element) {
    // Non-strict, so the problem element may itself be the assignment.
    return PsiTreeUtil.getNonStrictParentOfType(element, GoAssignmentStatement.class);
  }

  @Override
  protected GoNamedSignatureOwner getMethod(GoAssignmentStatement location) {
    // Only a right side of exactly one expression that is a call, after parentheses are removed,
    // yields a callee; "a, b = f(), g()" gives null.
    return GoChangeResultParametersInReturnQuickFix.calleeOfOnly(location.getExpressionList());
  }

  @Override
  protected List<GoParameterInfo> getParameters(GoSignature signature) {
    return GoChangeSignatureBuilder.getResultParameters(signature);
  }

  @Override
  protected List<TypeOwnerHolder> getExpressions(GoAssignmentStatement location) {
    GoLeftHandExprList left = location.getLeftHandExprList();
    // An assignment without a left-hand list yields no holders; List.of() is an empty immutable
    // list.
    return GoChangeResultParametersInReturnQuickFix.holders(left == null ? List.of() : left.getExpressionList());
  }

  @Override
  protected String getParameterKind(int parametersCount) {
    return GoBundle.message("go.fix.change.signature.result.kind", parametersCount);
  }

  @Override
  protected void updateRefactoring(GoChangeSignatureBuilder refactoring, List<GoParameterInfo> parameters) {
    refactoring.withResultParameters(parameters);
  }

  @Override
  public String getFamilyName() {
    return GoBundle.message("go.fix.change.result.parameters.name");
  }
}
