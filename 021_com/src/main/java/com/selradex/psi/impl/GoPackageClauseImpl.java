/*
 * Wraps a package clause node so that the code model can read the name the clause declares and
 * hand the clause to visitors through the interface's own accept.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a PACKAGE_CLAUSE node. */
public class GoPackageClauseImpl extends GoPsiElementImpl implements GoPackageClause {
  public GoPackageClauseImpl(ASTNode node) {
    super(node);
  }

  @Override
  public PsiElement getIdentifier() {
    // This is the first IDENTIFIER child, or null when the clause has no name token.
    return token(GoTypes.IDENTIFIER);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    GoPackageClause.super.accept(visitor);
  }
}
