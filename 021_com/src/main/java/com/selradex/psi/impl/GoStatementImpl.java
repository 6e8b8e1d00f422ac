/*
 * Wraps a declaration that stands as a statement inside a block. Each getter looks up one kind of
 * declaration child, so "var x int" in a function body has a var declaration and neither of the
 * others.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a STATEMENT node. */
public class GoStatementImpl extends GoPsiElementImpl implements GoStatement {
  public GoStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoConstDeclaration getConstDeclaration() {
    return child(GoConstDeclaration.class);
  }

  @Override
  public GoVarDeclaration getVarDeclaration() {
    return child(GoVarDeclaration.class);
  }

  @Override
  public GoTypeDeclaration getTypeDeclaration() {
    return child(GoTypeDeclaration.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    GoStatement.super.accept(visitor);
  }
}
