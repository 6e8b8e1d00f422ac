// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

/** References to Java classes named in text. The stand-in has no Java classes to point at: it gives none. */
public class JavaClassReferenceProvider {
  public PsiReference[] getReferencesByString(String text, PsiElement element, int offsetInElement) {
    return PsiReference.EMPTY_ARRAY;
  }
}
