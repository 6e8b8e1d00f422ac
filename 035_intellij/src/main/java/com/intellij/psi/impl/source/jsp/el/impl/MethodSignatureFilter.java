package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.psi.PsiMethod;

/** Which methods of a bean an expression may name, and whether its fields count too. */
public abstract class MethodSignatureFilter {
  /** Every method, no fields. */
  public static final MethodSignatureFilter ANY = new MethodSignatureFilter() {
    @Override
    public boolean isAcceptable(PsiMethod method) {
      return true;
    }
  };

  public abstract boolean isAcceptable(PsiMethod method);

  /** The signature the methods must have, as a tag library writes it; null where any will do. */
  public String getSignature() {
    return null;
  }

  public boolean shouldProcessFields() {
    return false;
  }
}
