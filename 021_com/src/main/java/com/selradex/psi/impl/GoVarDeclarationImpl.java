/*
 * PSI element for a Go var declaration: it gives access to the declaration's var specs and to the
 * opening parenthesis of the grouped form, and routes Go visitors to visitVarDeclaration.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a VAR_DECLARATION node. */
public class GoVarDeclarationImpl extends GoPsiElementImpl implements GoVarDeclaration {
  public GoVarDeclarationImpl(ASTNode node) {
    super(node);
  }

  @Override
  public java.util.List<GoVarSpec> getVarSpecList() {
    return children(GoVarSpec.class);
  }

  @Override
  public java.util.List<GoVarSpec> getSpecList() {
    // Returns the same var spec children as getVarSpecList, for callers that handle declarations
    // through the general spec list.
    return children(GoVarSpec.class);
  }

  @Override
  public PsiElement getLparen() {
    // A left parenthesis only appears in the grouped form var ( ... ); var x int has none.
    return token(GoTypes.LPAREN);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitVarDeclaration(this);
    else visitor.visitElement(this);
  }
}
