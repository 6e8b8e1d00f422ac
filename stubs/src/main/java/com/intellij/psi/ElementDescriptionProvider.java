// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** Describes an element for a place it is shown (a usage view's type column, ...). */
public interface ElementDescriptionProvider {
  String getElementDescription(PsiElement element, ElementDescriptionLocation location);
}
