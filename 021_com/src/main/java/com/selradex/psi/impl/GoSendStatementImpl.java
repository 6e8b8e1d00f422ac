/*
 * Gives a send statement "ch <- v" its two operands by position among its expression children.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a SEND_STATEMENT node. */
public class GoSendStatementImpl extends GoPsiElementImpl implements GoSendStatement {
  public GoSendStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoExpression getChannelExpression() {
    // Index 0 is the channel, written before the arrow.
    return nth(0);
  }

  @Override
  public GoExpression getSendExpression() {
    // Index 1 is the value sent, written after the arrow.
    return nth(1);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    GoSendStatement.super.accept(visitor);
  }
}
