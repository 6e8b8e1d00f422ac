// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template;

public class Expression {

  public com.intellij.codeInsight.lookup.LookupElement[] calculateLookupItems(ExpressionContext context) {
    return null;
  }

  public Result calculateResult(ExpressionContext context) {
    return null;
  }

  public Result calculateQuickResult(ExpressionContext context) {
    return calculateResult(context);
  }
}
