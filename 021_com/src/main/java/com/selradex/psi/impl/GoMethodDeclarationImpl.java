/*
 * Represents a method declaration, a named function with a receiver, whose name comes from
 * GoNamedElementImpl and whose signature, body and receiver are found among its children; a
 * GoVisitor visits it through visitFunctionOrMethodDeclaration.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a METHOD_DECLARATION node. */
public class GoMethodDeclarationImpl extends GoNamedElementImpl implements GoMethodDeclaration {
  public GoMethodDeclarationImpl(ASTNode node) {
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
  public GoReceiver getReceiver() {
    return child(GoReceiver.class);
  }

  @Override
  public GoType getReceiverType() {
    // Returns null rather than failing when child() finds no receiver.
    GoReceiver receiver = getReceiver();
    return receiver == null ? null : receiver.getType();
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitFunctionOrMethodDeclaration(this);
    else visitor.visitElement(this);
  }
}
