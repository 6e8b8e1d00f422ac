/*
 * Wraps a method's receiver: a named element whose type is the receiver type as written.
 * GoPsiElementImpl.declared adds it to the method's scope when it has a name.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a RECEIVER node. */
public class GoReceiverImpl extends GoNamedElementImpl implements GoReceiver {
  public GoReceiverImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoType getType() {
    return child(GoType.class);
  }

  @Override
  public GoType getGoType(com.intellij.psi.ResolveState context) {
    // The type is the one written, pointer included, so "(r *T)" gives *T.
    return getType();
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    GoReceiver.super.accept(visitor);
  }
}
