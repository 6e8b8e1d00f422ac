// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

/**
 * getText gives "" and getTerms an empty array, and replace leaves the list unchanged.
 */
public interface CssTermList extends CssElement {

  default String getText() {
    return "";
  }

  default void replace(com.intellij.psi.css.CssTermList p0) {
  }

  default com.intellij.psi.PsiElement getFirstChild() {
    return null;
  }

  default com.intellij.psi.css.CssTerm[] getTerms() {
    return new com.intellij.psi.css.CssTerm[0];
  }

  default int getTextLength() {
    return 0;
  }

  default com.intellij.psi.PsiElement[] getChildren() {
    return new com.intellij.psi.PsiElement[0];
  }

  default com.intellij.lang.ASTNode getNode() {
    return null;
  }

  default com.intellij.psi.css.descriptor.value.CssValueMatchData matchWithValueDescriptor(com.intellij.psi.css.descriptor.value.CssValueDescriptor p0) {
    return null;
  }
}
