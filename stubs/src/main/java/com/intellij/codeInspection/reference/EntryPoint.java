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

  public void readExternal(org.jdom.Element element) throws com.intellij.openapi.util.InvalidDataException {
  }

  public void writeExternal(org.jdom.Element element) throws com.intellij.openapi.util.WriteExternalException {
  }

  /** The annotations that mark their members as entry points, or null. */
  public String[] getIgnoreAnnotations() {
    return null;
  }
}
