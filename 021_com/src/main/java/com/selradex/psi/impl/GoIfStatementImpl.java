/*
 * Represents an if statement with an optional init statement, a condition, a block and an else
 * branch, each fetched by kind through child() or token().
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a IF_STATEMENT node. */
public class GoIfStatementImpl extends GoPsiElementImpl implements GoIfStatement {
  public GoIfStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoExpression getExpression() {
    return child(GoExpression.class);
  }

  /**
   * getExpression and getCondition make the same lookup, so both return the same expression
   * element.
   */
  @Override
  public GoExpression getCondition() {
    return child(GoExpression.class);
  }

  /**
   * The init statement is whichever statement child() finds; the semicolon after it is read
   * separately through getSemicolon.
   */
  @Override
  public GoStatement getInitStatement() {
    return child(GoStatement.class);
  }

  @Override
  public GoBlock getBlock() {
    return child(GoBlock.class);
  }

  @Override
  public GoElseStatement getElseStatement() {
    return child(GoElseStatement.class);
  }

  @Override
  public PsiElement getSemicolon() {
    return token(GoTypes.SEMICOLON);
  }

  /**
   * Relies on the if keyword being the node's first child.
   */
  @Override
  public PsiElement getIf() {
    return getFirstChild();
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    GoIfStatement.super.accept(visitor);
  }
}
