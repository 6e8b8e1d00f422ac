// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.url.references;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

public class UrlPathReferenceInjector<S> {
  public PsiReference[] buildFullUrlReference(S context, PsiElement host) {
    return PsiReference.EMPTY_ARRAY;
  }
}
