package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiElement;

public interface QlInputParameter extends QlExpression {
  String getName();

  boolean isPositional();
  /** The number of a positional parameter (?1), else null. */
  PsiElement getNumber();
}
