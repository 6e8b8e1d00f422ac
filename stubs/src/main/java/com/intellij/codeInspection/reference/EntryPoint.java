// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection.reference;

import com.intellij.psi.PsiElement;

/** Marks elements that the unused-declaration check counts as used from outside. */
public abstract class EntryPoint {
  public abstract String getDisplayName();

  public abstract boolean isEntryPoint(RefElement refElement, PsiElement psiElement);

  public abstract boolean isEntryPoint(PsiElement psiElement);

  public abstract boolean isSelected();

  public abstract void setSelected(boolean selected);
}
