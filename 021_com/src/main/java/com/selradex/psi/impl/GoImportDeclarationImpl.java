/*
 * Represents one import declaration, either a single spec or a parenthesized group of specs;
 * getImportSpecList gathers the GoImportSpec children in order, and the paren getters return the
 * group's bracket tokens.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a IMPORT_DECLARATION node. */
public class GoImportDeclarationImpl extends GoPsiElementImpl implements GoImportDeclaration {
  public GoImportDeclarationImpl(ASTNode node) {
    super(node);
  }

  @Override
  public java.util.List<GoImportSpec> getImportSpecList() {
    return children(GoImportSpec.class);
  }

  @Override
  public PsiElement getLparen() {
    // Null when token() finds no parenthesis, as for an ungrouped import.
    return token(GoTypes.LPAREN);
  }

  @Override
  public PsiElement getRparen() {
    return token(GoTypes.RPAREN);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitCompositeElement(this);
    else visitor.visitElement(this);
  }
}
