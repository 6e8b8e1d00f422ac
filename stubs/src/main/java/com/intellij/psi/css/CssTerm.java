// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

public interface CssTerm extends CssElement {

  default com.intellij.psi.css.CssTermType getTermType() {
    return null;
  }

  default String getText() {
    return "";
  }

  default com.intellij.psi.PsiElement getFirstChild() {
    return null;
  }

  default void clearCaches() {
  }
}
