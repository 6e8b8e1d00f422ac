// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.patterns.ElementPattern;

public class PsiReferenceRegistrar {
  private final java.util.List<PsiReferenceProvider> myProviders = new java.util.ArrayList<>();

  /** Keeps the provider; the stand-in's patterns match no element, so the caller picks providers by class. */
  public void registerReferenceProvider(ElementPattern<? extends PsiElement> pattern, PsiReferenceProvider provider) {
    myProviders.add(provider);
  }

  public java.util.List<PsiReferenceProvider> getProviders() {
    return myProviders;
  }

  public void registerReferenceProvider(ElementPattern<? extends PsiElement> pattern, PsiReferenceProvider provider, double priority) {
    registerReferenceProvider(pattern, provider);
  }
}
