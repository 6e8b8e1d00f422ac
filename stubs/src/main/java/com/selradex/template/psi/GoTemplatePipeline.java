// Stand-in for the host platform: only what the parts call.
package com.selradex.template.psi;

/** The commands of an action, joined by pipes. */
public interface GoTemplatePipeline extends com.intellij.psi.PsiElement {
  default java.util.List<GoTemplateExpression> getExpressionList() {
    return java.util.List.of();
  }
}
