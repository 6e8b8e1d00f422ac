/*
 * Supplies the change-signature-from-usage hooks for a return statement whose values do not fit
 * the results of the function that holds it. The method is the top-level method around the
 * statement, and each returned expression becomes a holder. The enclosing function's results are
 * thus changed to take the returned values.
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

/** Changes the results of the function that holds the return statement so that they take its values. */
public class GoChangeResultParametersQuickFix extends GoChangeSignatureFromUsageQuickFix<GoReturnStatement> {
  public GoChangeResultParametersQuickFix(GoReturnStatement location) {
    super(location);
  }

  @Override
  protected GoReturnStatement getLocation(PsiElement element) {
    // Non-strict, so the problem element may itself be the return statement.
    return PsiTreeUtil.getNonStrictParentOfType(element, GoReturnStatement.class);
  }

  @Override
  protected GoNamedSignatureOwner getMethod(GoReturnStatement location) {
    // Unlike GoChangeResultParametersInReturnQuickFix, which changes the function that is called,
    // this changes the function that encloses the statement.
    return getTopLevelMethod(location);
  }

  @Override
  protected List<GoParameterInfo> getParameters(GoSignature signature) {
    return GoChangeSignatureBuilder.getResultParameters(signature);
  }

  @Override
  protected List<TypeOwnerHolder> getExpressions(GoReturnStatement location) {
    List<TypeOwnerHolder> result = new ArrayList<>();
    // A bare "return" gives no holders; "return f()" gives one holder, for the call as a whole,
    // with no spread flag.
    for (GoExpression expression : location.getExpressionList()) result.add(new TypeOwnerHolder(expression));
    return result;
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
