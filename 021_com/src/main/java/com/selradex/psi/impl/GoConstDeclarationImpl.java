/*
 * Represents a whole const declaration, single or grouped in parentheses, and exposes its specs
 * under two getter names that run the same lookup.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a CONST_DECLARATION node. */
public class GoConstDeclarationImpl extends GoPsiElementImpl implements GoConstDeclaration {
  public GoConstDeclarationImpl(ASTNode node) {
    super(node);
  }

  @Override
  public java.util.List<GoConstSpec> getConstSpecList() {
    return children(GoConstSpec.class);
  }

  @Override
  public java.util.List<GoConstSpec> getSpecList() {
    // This is the same query as getConstSpecList, so the two lists always hold the same specs;
    // keep them in step if either changes.
    return children(GoConstSpec.class);
  }

  @Override
  public PsiElement getLparen() {
    // Gives the "(" of a grouped declaration such as "const ( a = 1 )"; a single "const a = 1" has
    // no such token.
    return token(GoTypes.LPAREN);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitConstDeclaration(this);
    else visitor.visitElement(this);
  }
}
