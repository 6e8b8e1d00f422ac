/*
 * Gives a type declaration its specs: one for "type T int", several for the grouped "type ( A int;
 * B string )".
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a TYPE_DECLARATION node. */
public class GoTypeDeclarationImpl extends GoPsiElementImpl implements GoTypeDeclaration {
  public GoTypeDeclarationImpl(ASTNode node) {
    super(node);
  }

  @Override
  public java.util.List<GoTypeSpec> getTypeSpecList() {
    return children(GoTypeSpec.class);
  }

  @Override
  public PsiElement getLparen() {
    // Only the grouped form has this parenthesis, which tells a group of one apart from a plain
    // declaration.
    return token(GoTypes.LPAREN);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitTypeDeclaration(this);
    else visitor.visitElement(this);
  }
}
