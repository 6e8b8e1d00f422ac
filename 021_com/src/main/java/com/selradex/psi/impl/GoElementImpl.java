/*
 * Represents one entry of a composite literal's value list, such as "Name: v" or just "v", with an
 * optional key and a value.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a ELEMENT node. */
public class GoElementImpl extends GoPsiElementImpl implements GoElement {
  public GoElementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoKey getKey() {
    // Positional entries like "v" carry no key, so key-based logic must allow for its absence.
    return child(GoKey.class);
  }

  @Override
  public GoValue getValue() {
    return child(GoValue.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitCompositeElement(this);
    else visitor.visitElement(this);
  }
}
