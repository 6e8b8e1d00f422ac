// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.paths;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.List;

/** Gives references for the path text of an element. */
public abstract class PathReferenceProviderBase {
  /** The element's whole text is the path. */
  public boolean createReferences(PsiElement psiElement, List<PsiReference> references, boolean soft) {
    String text = psiElement.getText();
    return createReferences(psiElement, 0, text == null ? "" : text, references, soft);
  }

  public boolean createReferences(PsiElement psiElement, int offset, String text, List<PsiReference> references, boolean soft) {
    return false;
  }

  public PathReference getPathReference(String path, PsiElement element) {
    return null;
  }
}
