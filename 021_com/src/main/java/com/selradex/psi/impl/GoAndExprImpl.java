package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;

/** The element the Go parser makes of a AND_EXPR node. */
public class GoAndExprImpl extends GoBinaryExprImpl {
  public GoAndExprImpl(ASTNode node) {
    super(node);
  }
}
