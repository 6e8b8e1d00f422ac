// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.Expression;

public class ConstantNode extends Expression {
  private final String myValue;

  public ConstantNode(String value) {
    myValue = value;
  }

  public ConstantNode(com.intellij.codeInsight.template.Result value) {
    this(value == null ? null : value.toString());
  }

  /** The node offers these texts to choose from. */
  public ConstantNode withLookupStrings(java.util.Collection<String> lookupStrings) {
    return this;
  }

  /** The node's text, as its result. */
  @Override
  public com.intellij.codeInsight.template.Result calculateResult(com.intellij.codeInsight.template.ExpressionContext context) {
    return myValue == null ? null : new com.intellij.codeInsight.template.TextResult(myValue);
  }

    /** The text the node stands for. */
  public String getValue() {
    return myValue;
  }

  public ConstantNode withLookupItems(LookupElement... lookupItems) {
    return this;
  }

  public ConstantNode withLookupItems(java.util.Collection<? extends LookupElement> lookupItems) {
    return this;
  }
}
