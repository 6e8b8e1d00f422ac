package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;

/** A property of an object pattern: {@code key: target} or {@code ...rest}. */
public class JSDestructuringPropertyImpl extends JSDestructuringPropertyBase {
  public JSDestructuringPropertyImpl(ASTNode node) {
    super(node);
  }
}
