package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.selradex.psi.GoMulExpr;

/** The element the Go parser makes of a MUL_EXPR node. */
public class GoMulExprImpl extends GoBinaryExprImpl implements GoMulExpr {
  public GoMulExprImpl(ASTNode node) {
    super(node);
  }
}
