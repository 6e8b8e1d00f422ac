package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;

/** The element the Go parser makes of a OR_EXPR node. */
public class GoOrExprImpl extends GoBinaryExprImpl {
  public GoOrExprImpl(ASTNode node) {
    super(node);
  }
}
