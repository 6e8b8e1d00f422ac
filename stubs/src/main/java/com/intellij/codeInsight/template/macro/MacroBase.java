// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template.macro;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Macro;
import com.intellij.codeInsight.template.Result;

/** A live template macro of a given name; the plain and the quick result both come from one calculation. */
public abstract class MacroBase extends Macro {
  private final String myName;
  private final String myDescription;

  protected MacroBase(String name, String description) {
    myName = name;
    myDescription = description;
  }

  @Override
  public String getName() {
    return myName;
  }

  public String getPresentableName() {
    return myDescription;
  }

  protected Result calculateResult(Expression[] params, ExpressionContext context, boolean quick) {
    return null;
  }

  @Override
  public Result calculateResult(Expression[] params, ExpressionContext context) {
    return calculateResult(params, context, false);
  }

  @Override
  public Result calculateQuickResult(Expression[] params, ExpressionContext context) {
    return calculateResult(params, context, true);
  }
}
