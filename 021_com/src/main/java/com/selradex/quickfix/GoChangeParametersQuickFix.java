/*
 * Supplies the hooks of GoChangeSignatureFromUsageQuickFix for a call whose arguments do not fit
 * its callee. The location is the call around the problem element, and the method is what the
 * call's callee expression resolves to. The current parameters come from the signature builder,
 * and each argument becomes a type-owner holder. The parameter list that results is handed back to
 * the builder as the new input parameters.
 */
package com.selradex.quickfix;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoSignature;
import com.selradex.refactor.changeSignature.GoChangeSignatureBuilder;
import com.selradex.refactor.changeSignature.GoParameterInfo;

import java.util.ArrayList;
import java.util.List;

/** Changes the parameters of the called function so that they take the arguments of this call. */
public class GoChangeParametersQuickFix extends GoChangeSignatureFromUsageQuickFix<GoCallExpr> {
  public GoChangeParametersQuickFix(GoCallExpr call) {
    super(call);
  }

  @Override
  protected GoCallExpr getLocation(PsiElement element) {
    // Non-strict, so the problem element may itself be the call.
    return PsiTreeUtil.getNonStrictParentOfType(element, GoCallExpr.class);
  }

  @Override
  protected GoNamedSignatureOwner getMethod(GoCallExpr call) {
    // The same lookup serves the result fix for "g(f())", where it finds the outer g.
    return resolveCallee(call);
  }

  /** The function or method that the call names. */
  static GoNamedSignatureOwner resolveCallee(GoCallExpr call) {
    // A null call gives null, so callers may pass an unresolved location straight in.
    GoExpression callee = call == null ? null : call.getExpression();
    PsiElement resolved = callee instanceof GoReferenceExpression ? ((GoReferenceExpression)callee).resolve() : null;
    // Null when the callee is not a reference expression, when it does not resolve, or when it
    // resolves to something that is not a named signature owner.
    return resolved instanceof GoNamedSignatureOwner ? (GoNamedSignatureOwner)resolved : null;
  }

  @Override
  protected List<GoParameterInfo> getParameters(GoSignature signature) {
    return GoChangeSignatureBuilder.getParameters(signature);
  }

  /** The arguments; the last one is spread where the call ends with "...". */
  @Override
  protected List<TypeOwnerHolder> getExpressions(GoCallExpr call) {
    GoArgumentList arguments = call.getArgumentList();
    List<TypeOwnerHolder> result = new ArrayList<>();
    // A call with no argument list gives no holders.
    if (arguments == null) return result;
    List<GoExpression> expressions = arguments.getExpressionList();
    for (int i = 0; i < expressions.size(); i++) {
      // Only the last argument can be marked spread, and only when the list is variadic: "f(a,
      // b...)" gives holders (a, false) and (b, true), and "f(a, b)" gives (a, false) and (b,
      // false).
      result.add(new TypeOwnerHolder(expressions.get(i), i == expressions.size() - 1 && arguments.isVariadic()));
    }
    return result;
  }

  @Override
  protected String getParameterKind(int parametersCount) {
    return GoBundle.message("go.fix.change.signature.parameter.kind", parametersCount);
  }

  @Override
  protected void updateRefactoring(GoChangeSignatureBuilder refactoring, List<GoParameterInfo> parameters) {
    // The input parameters are replaced here; the result-changing fixes call withResultParameters
    // instead.
    refactoring.withParameters(parameters);
  }

  @Override
  public String getFamilyName() {
    return GoBundle.message("go.fix.change.parameters.name");
  }
}
