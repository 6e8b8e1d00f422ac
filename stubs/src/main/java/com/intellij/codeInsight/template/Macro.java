// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template;

public abstract class Macro {
  /**
   * Empty name here; in the platform every macro gives its own.
   */
  public String getName() {
    return "";
  }

  public Result calculateResult(Expression[] params, ExpressionContext context) {
    return null;
  }

  public Result calculateQuickResult(Expression[] params, ExpressionContext context) {
    return calculateResult(params, context);
  }

  public com.intellij.codeInsight.lookup.LookupElement[] calculateLookupItems(Expression[] params, ExpressionContext context) {
    return null;
  }

  public boolean isAcceptableInContext(TemplateContextType context) {
    return true;
  }
}
