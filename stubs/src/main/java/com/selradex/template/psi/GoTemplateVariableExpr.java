// Stand-in for the host platform: only what the parts call.
package com.selradex.template.psi;

public interface GoTemplateVariableExpr extends GoTemplateExpression {
}
