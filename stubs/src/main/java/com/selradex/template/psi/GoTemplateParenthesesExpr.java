// Stand-in for the host platform: only what the parts call.
package com.selradex.template.psi;

public interface GoTemplateParenthesesExpr extends GoTemplateExpression {
  default GoTemplatePipeline getPipeline() {
    return null;
  }
}
