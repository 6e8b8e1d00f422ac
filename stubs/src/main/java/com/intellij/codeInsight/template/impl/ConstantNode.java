// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.Expression;

public class ConstantNode extends Expression {
  public ConstantNode(String value) {
  }

  public ConstantNode withLookupItems(java.util.Collection<? extends LookupElement> lookupItems) {
    return this;
  }
}
