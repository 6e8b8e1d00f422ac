// Stand-in for the host platform: only what the parts call.
package com.selradex.template.psi;

/** ".Field" or "qualifier.Field". */
public interface GoTemplateFieldChainExpr extends GoTemplateExpression {
  default GoTemplateExpression getQualifier() {
    return null;
  }

  default com.intellij.psi.PsiElement getIdentifier() {
    return null;
  }
}
