// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiLiteral extends PsiElement {
  /** The literal's value. */
  default Object getValue() {
    return null;
  }
}
