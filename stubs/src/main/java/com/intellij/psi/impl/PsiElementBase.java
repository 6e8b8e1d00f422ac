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

  /** Whether the element's navigation element leads somewhere. */
  public boolean canNavigate() {
    PsiElement target = getNavigationElement();
    return target != this && target instanceof com.intellij.pom.Navigatable navigatable && navigatable.canNavigate();
  }

  /** Goes to the element's navigation element. */
  public void navigate(boolean requestFocus) {
    PsiElement target = getNavigationElement();
    if (target != this && target instanceof com.intellij.pom.Navigatable navigatable) navigatable.navigate(requestFocus);
  }
}
