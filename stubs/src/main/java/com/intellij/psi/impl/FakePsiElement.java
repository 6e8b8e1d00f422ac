// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;

/** An element that stands for something with no text of its own in a file. */
public abstract class FakePsiElement implements PsiNamedElement {
  /** The file of the element it stands under. */
  @Override
  public com.intellij.psi.PsiFile getContainingFile() {
    PsiElement parent = getParent();
    return parent == null ? null : parent.getContainingFile();
  }

  @Override
  public boolean isValid() {
    return true;
  }

  /** Where the element is, as a view shows it beside its name. */
  public String getLocationString() {
    return null;
  }

  /** How a view shows the element; none of its own here. */
  public com.intellij.navigation.ItemPresentation getPresentation() {
    return null;
  }

  /** Goes to the element; a fake element has no place of its own to go to. */
  public void navigate(boolean requestFocus) {
  }

  /** The element's icon in a view, open or closed; none here. */
  public javax.swing.Icon getIcon(boolean open) {
    return null;
  }
}
