// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference;

import com.intellij.psi.PsiReference;

public class ReferenceProvidersRegistry {

  public static com.intellij.psi.PsiReference[] getReferencesFromProviders(com.intellij.psi.PsiElement p0) {
    return new PsiReference[0];
  }

}
