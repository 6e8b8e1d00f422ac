/*
 * Supplies the change-signature-from-usage hooks for a call passed as the only argument of another
 * call, as in "g(f())". The location is the outer call g. The method is the inner callee f, found
 * by calleeOfOnly on g's arguments. The wanted result types come from the parameters of g, which
 * is resolved again from the same location, and they are set as f's new results.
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

/** Changes the results of the function called in "g(f())" to the parameters of the function that takes them. */
public class GoChangeResultParametersInCallQuickFix extends GoChangeSignatureFromUsageQuickFix<GoCallExpr> {
  public GoChangeResultParametersInCallQuickFix(GoCallExpr location) {
    super(location);
  }

  @Override
  protected GoCallExpr getLocation(PsiElement element) {
    return PsiTreeUtil.getNonStrictParentOfType(element, GoCallExpr.class);
  }

  @Override
  protected GoNamedSignatureOwner getMethod(GoCallExpr location) {
    GoArgumentList arguments = location.getArgumentList();
    // Without an argument list there is no inner call, so there is no method; "g(f(), x)" also
    // gives null, because it has two arguments.
    return arguments == null ? null : GoChangeResultParametersInReturnQuickFix.calleeOfOnly(arguments.getExpressionList());
  }

  @Override
  protected List<GoParameterInfo> getParameters(GoSignature signature) {
    return GoChangeSignatureBuilder.getResultParameters(signature);
  }

  @Override
  protected List<TypeOwnerHolder> getExpressions(GoCallExpr location) {
    // The location is the outer call, so this resolves g, not f.
    GoNamedSignatureOwner outer = GoChangeParametersQuickFix.resolveCallee(location);
    GoSignature signature = outer == null ? null : outer.getSignature();
    // With g unresolved or lacking a signature or parameters, there are no holders; otherwise g's
    // parameters are turned into holders by the inherited getExpressionsFromParameters.
    return signature == null || signature.getParameters() == null ? new ArrayList<>() : getExpressionsFromParameters(signature.getParameters());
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
