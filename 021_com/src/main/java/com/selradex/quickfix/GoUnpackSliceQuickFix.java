/*
 * Offers to turn "f(xs)" into "f(xs...)" when the last argument is a slice whose elements match
 * the callee's variadic parameter. getSliceArgument does every check. addIfAvailable uses it to
 * decide whether to offer the action. applyFix runs it again on the call around the problem
 * element, falling back to the call kept at construction, so the code is checked as it stands when
 * the action runs.
 */
package com.selradex.quickfix;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.*;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoTypeUtil;

import java.util.List;

/** Passes the slice that a call gives as its last argument to the variadic parameter as it is: "f(xs)" becomes "f(xs...)". */
public class GoUnpackSliceQuickFix implements LocalQuickFix {
  private final GoCallExpr myCall;

  public GoUnpackSliceQuickFix(GoCallExpr call) {
    myCall = call;
  }

  public void addIfAvailable(List<LocalQuickFix> fixes) {
    if (getSliceArgument(myCall) != null) fixes.add(this);
  }

  /**
   * The last argument, where the callee's last parameter is variadic, the call has one argument for each parameter and
   * spreads none, and that argument is a slice of the variadic parameter's element type.
   */
  private static GoExpression getSliceArgument(GoCallExpr call) {
    GoArgumentList arguments = call == null ? null : call.getArgumentList();
    GoNamedSignatureOwner callee = GoChangeParametersQuickFix.resolveCallee(call);
    GoSignature signature = callee == null ? null : callee.getSignature();
    GoParameters parameters = signature == null ? null : signature.getParameters();
    // A call that already spreads an argument is refused.
    if (arguments == null || parameters == null || arguments.isVariadic()) return null;
    List<GoParameterDeclaration> declarations = parameters.getParameterDeclarationList();
    GoParameterDeclaration last = ContainerUtil.getLastItem(declarations);
    if (last == null || !last.isVariadic()) return null;
    int count = 0;
    // Each declaration counts its names, or 1 when it has none: for "a, b int, xs ...string" the
    // count is 2 + 1 = 3.
    for (GoParameterDeclaration declaration : declarations) count += Math.max(1, declaration.getParamDefinitionList().size());
    List<GoExpression> expressions = arguments.getExpressionList();
    // The argument count must equal the parameter count so that exactly one argument lands on the
    // variadic parameter: with 3 parameters, "f(1, 2)" and "f(1, 2, x, y)" are both refused.
    if (expressions.size() != count) return null;
    GoExpression argument = ContainerUtil.getLastItem(expressions);
    GoType type = argument.getGoType(null);
    // Only slices give an element type; arrays give null and are refused.
    GoType element = type instanceof GoLightType.LightSliceType ? ((GoLightType.LightSliceType)type).getType()
                     : type instanceof GoArrayOrSliceType && !((GoArrayOrSliceType)type).isArray() ? ((GoArrayOrSliceType)type).getType() : null;
    // For "xs ...string" the declared type is string, which must be identical to the element type
    // of a []string argument.
    return element != null && GoTypeUtil.identical(last.getType(), element, argument) ? argument : null;
  }

  @Override
  public String getFamilyName() {
    return GoBundle.message("go.fix.unpack.slice.name");
  }

  @Override
  public void applyFix(Project project, ProblemDescriptor descriptor) {
    // The problem element itself counts when it is a call.
    GoCallExpr call = PsiTreeUtil.getNonStrictParentOfType(descriptor.getPsiElement(), GoCallExpr.class);
    GoExpression argument = getSliceArgument(call != null ? call : myCall);
    if (argument != null) argument.replace(GoElementFactory.createExpression(project, argument.getText() + "..."));
  }
}
