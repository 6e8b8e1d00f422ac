package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.selradex.psi.GoAddExpr;

/** The element the Go parser makes of a ADD_EXPR node. */
public class GoAddExprImpl extends GoBinaryExprImpl implements GoAddExpr {
  public GoAddExprImpl(ASTNode node) {
    super(node);
  }
}
