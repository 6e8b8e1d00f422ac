// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template.impl;

public class Variable {
  private final String name;
  private final String expressionString;
  private final String defaultValueString;
  private final boolean alwaysStopAt;
  private final com.intellij.codeInsight.template.Expression expression;

  public Variable(String name, com.intellij.codeInsight.template.Expression expression, String expressionString, String defaultValueString, boolean alwaysStopAt) {
    this.name = name;
    this.expression = expression;
    this.expressionString = expressionString;
    this.defaultValueString = defaultValueString;
    this.alwaysStopAt = alwaysStopAt;
  }

  public String getName() {
    return name;
  }

  public String getExpressionString() {
    return expressionString;
  }

  public String getDefaultValueString() {
    return defaultValueString;
  }

  public boolean isAlwaysStopAt() {
    return alwaysStopAt;
  }

  /**
   * Gives the expression as passed in, null where none was, whereas the platform's class parses
   * the expression string when it has none.
   */
  public com.intellij.codeInsight.template.Expression getExpression() {
    return expression;
  }
}
