package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.selradex.psi.GoConditionalExpr;

/** The element the Go parser makes of a CONDITIONAL_EXPR node. */
public class GoConditionalExprImpl extends GoBinaryExprImpl implements GoConditionalExpr {
  public GoConditionalExprImpl(ASTNode node) {
    super(node);
  }
}
