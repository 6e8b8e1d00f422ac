/*
 * Holds a braced list of statements and lets GoBlock's default accept choose the visitor method.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a BLOCK node. */
public class GoBlockImpl extends GoPsiElementImpl implements GoBlock {
  public GoBlockImpl(ASTNode node) {
    super(node);
  }

  @Override
  public java.util.List<GoStatement> getStatementList() {
    // Statements are matched by the GoStatement interface, so every statement kind inside the
    // braces is listed, not only one class.
    return children(GoStatement.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    GoBlock.super.accept(visitor);
  }
}
