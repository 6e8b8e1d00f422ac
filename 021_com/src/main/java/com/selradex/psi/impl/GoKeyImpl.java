/*
 * Represents a key in a composite literal element; getFieldName returns its GoFieldName child
 * through child(), and visiting is left to the interface's default accept.
 */
package com.selradex.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.GoTypes;
import com.selradex.parser.GoElementTypes;
import com.selradex.psi.*;

/** The element the Go parser makes of a KEY node. */
public class GoKeyImpl extends GoPsiElementImpl implements GoKey {
  public GoKeyImpl(ASTNode node) {
    super(node);
  }

  @Override
  public GoFieldName getFieldName() {
    return child(GoFieldName.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    GoKey.super.accept(visitor);
  }
}
