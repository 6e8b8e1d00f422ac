// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.dataflow;

import com.selradex.psi.GoConditionalExpr;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoReferenceExpression;

public class GoDataFlowUtil {
  /** The variable a reference resolves to. */
  public static GoNamedElement findVarDefinition(GoReferenceExpression reference) {
    Object target = reference == null ? null : reference.resolve();
    return target instanceof com.selradex.psi.GoVarDefinition || target instanceof com.selradex.psi.GoParamDefinition ? (GoNamedElement)target : null;
  }

  /** The variable of a condition "v != nil"; the stand-in reads no conditions (null). */
  public static GoNamedElement findVarNotEqNil(GoConditionalExpr condition) {
    return null;
  }

  /** Whether the reference sits in the same function as the variable, not in a function literal between them. */
  public static boolean isInSameFunctionBlock(GoReferenceExpression reference, GoNamedElement variable) {
    Object own = com.intellij.psi.util.PsiTreeUtil.getParentOfType(reference, com.selradex.psi.GoFunctionLit.class,
                                                                   com.selradex.psi.GoFunctionOrMethodDeclaration.class);
    return own == com.intellij.psi.util.PsiTreeUtil.getParentOfType(variable, com.selradex.psi.GoFunctionLit.class,
                                                                     com.selradex.psi.GoFunctionOrMethodDeclaration.class);
  }
}
