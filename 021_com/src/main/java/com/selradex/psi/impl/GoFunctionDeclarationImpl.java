/*
 * Represents a top-level function declaration; its name, renaming and exported check come from
 * GoNamedElementImpl, which reads the identifier token, while the signature and body are looked up
 * among its children and visiting is left to the interface's default accept.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a FUNCTION_DECLARATION node. */
public class GoFunctionDeclarationImpl extends GoNamedElementImpl implements GoFunctionDeclaration {
  public GoFunctionDeclarationImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoSignature getSignature() {
    return child(GoSignature.class);
  }

  @Override
  public GoBlock getBlock() {
    return child(GoBlock.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    GoFunctionDeclaration.super.accept(visitor);
  }
}
