// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template;

public class Expression {

  public com.intellij.codeInsight.lookup.LookupElement[] calculateLookupItems(ExpressionContext context) {
    return null;
  }

  public Result calculateResult(ExpressionContext context) {
    return null;
  }

  /** How much the expression's lookup takes the focus. */
  public com.intellij.codeInsight.lookup.LookupFocusDegree getLookupFocusDegree() {
    return com.intellij.codeInsight.lookup.LookupFocusDegree.FOCUSED;
  }

  public Result calculateQuickResult(ExpressionContext context) {
    return calculateResult(context);
  }
}
