package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.jsp.el.ELExpression;

/** An expression node; its value may be of a known Java class (a literal's, an operation's result), whatever its parts. */
public abstract class ELExpressionBase extends ASTWrapperPsiElement implements ELExpression {
  public ELExpressionBase(ASTNode node) {
    super(node);
  }

  /** The class of the value; null where the parts decide it. */
  public Class getTypeClass() {
    return null;
  }
}
