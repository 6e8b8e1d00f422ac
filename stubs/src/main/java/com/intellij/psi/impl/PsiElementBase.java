// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl;

import com.intellij.psi.PsiElement;

/** The base of elements that are not made from a file's text. */
public abstract class PsiElementBase implements PsiElement {
  @Override
  public PsiElement getNavigationElement() {
    return this;
  }

  protected javax.swing.Icon getElementIcon(int flags) {
    return null;
  }
}
