package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a TYPE_SPEC node. */
public class GoTypeSpecImpl extends GoNamedElementImpl implements GoTypeSpec {
  public GoTypeSpecImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoSpecType getSpecType() {
    return child(GoSpecType.class);
  }

  @Override
  public boolean isTypeAlias() {
    GoSpecType type = getSpecType();
    return type != null && type.getAssign() != null;
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    GoTypeSpec.super.accept(visitor);
  }
}
