package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSDestructuringShorthandedProperty;

/** A property of an object pattern written by its name alone: {@code {a}} or {@code {a = 1}}. */
public class JSDestructuringShorthandedPropertyImpl extends JSDestructuringPropertyImpl implements JSDestructuringShorthandedProperty {
  public JSDestructuringShorthandedPropertyImpl(ASTNode node) {
    super(node);
  }

  @Override
  public com.intellij.lang.javascript.psi.JSVariable getDestructuringElement() {
    return super.getDestructuringElement() instanceof com.intellij.lang.javascript.psi.JSVariable variable ? variable : null;
  }
}
