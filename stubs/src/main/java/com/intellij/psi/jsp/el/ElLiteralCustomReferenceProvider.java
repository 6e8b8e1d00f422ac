// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp.el;

import com.intellij.psi.PsiReference;

/** Adds references to the EL literals that it accepts. */
public interface ElLiteralCustomReferenceProvider {
  boolean accept(ELLiteralExpression element);

  default PsiReference[] createReferences(ELLiteralExpression element) {
    return PsiReference.EMPTY_ARRAY;
  }
}
