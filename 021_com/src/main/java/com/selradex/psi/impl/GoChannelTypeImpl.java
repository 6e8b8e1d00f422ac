/*
 * Represents a channel type such as "chan int" and gives its element type; visitors see it as a
 * generic composite element.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a CHANNEL_TYPE node. */
public class GoChannelTypeImpl extends GoPsiElementImpl implements GoChannelType {
  public GoChannelTypeImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoType getType() {
    // For "chan int" this is the int type; no getter here exposes the channel's direction arrow.
    return child(GoType.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitCompositeElement(this);
    else visitor.visitElement(this);
  }
}
