// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.paths;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.List;

/** Gives references for the path in an element's text, and the path reference a path stands for. */
public interface PathReferenceProvider {
  boolean createReferences(PsiElement psiElement, List<PsiReference> references, boolean soft);

  default PathReference getPathReference(String path, PsiElement element) {
    return null;
  }
}
