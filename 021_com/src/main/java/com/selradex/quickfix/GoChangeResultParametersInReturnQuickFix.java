/*
 * Supplies the change-signature-from-usage hooks for "return f()". The method is f, the only call
 * in the return statement, and the wanted results are the result parameters of the top-level
 * method that encloses the statement. It also holds two helpers that the other result-changing
 * fixes share: calleeOfOnly finds the callee of a lone call, and holders wraps type owners.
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

/** Changes the results of the function called in "return f()" to the results of the function that returns them. */
public class GoChangeResultParametersInReturnQuickFix extends GoChangeSignatureFromUsageQuickFix<GoReturnStatement> {
  public GoChangeResultParametersInReturnQuickFix(GoReturnStatement location) {
    super(location);
  }

  @Override
  protected GoReturnStatement getLocation(PsiElement element) {
    return PsiTreeUtil.getNonStrictParentOfType(element, GoReturnStatement.class);
  }

  @Override
  protected GoNamedSignatureOwner getMethod(GoReturnStatement location) {
    // The callee, not the enclosing function, is the method whose results change.
    return calleeOfOnly(location.getExpressionList());
  }

  @Override
  protected List<GoParameterInfo> getParameters(GoSignature signature) {
    return GoChangeSignatureBuilder.getResultParameters(signature);
  }

  @Override
  protected List<TypeOwnerHolder> getExpressions(GoReturnStatement location) {
    // getTopLevelMethod is inherited; it is the same lookup GoChangeResultParametersQuickFix uses
    // as its method.
    GoNamedSignatureOwner enclosing = getTopLevelMethod(location);
    GoSignature signature = enclosing == null ? null : enclosing.getSignature();
    // A missing enclosing method or signature passes null on to the inherited
    // getExpressionsFromResultParameters.
    return getExpressionsFromResultParameters(signature == null ? null : signature.getResult());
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

  /** The function that the only value of the list calls, as in "f()". */
  static GoNamedSignatureOwner calleeOfOnly(List<? extends GoExpression> expressions) {
    // Example: "return f(), 1" has two expressions and gives null; "return (f())" unwraps to the
    // call and resolves f.
    if (expressions.size() != 1) return null;
    GoExpression only = expressions.get(0).unwrapParentheses();
    // A single value that is not a call, such as "return x", gives null.
    return only instanceof GoCallExpr ? GoChangeParametersQuickFix.resolveCallee((GoCallExpr)only) : null;
  }

  /**
   * Wraps each owner in a holder, keeping the list's order, with the one-argument constructor that
   * takes no spread flag; it is used for left-hand expressions and for var definitions.
   */
  static List<TypeOwnerHolder> holders(List<? extends GoTypeOwner> owners) {
    List<TypeOwnerHolder> result = new ArrayList<>();
    for (GoTypeOwner owner : owners) result.add(new TypeOwnerHolder(owner));
    return result;
  }
}
