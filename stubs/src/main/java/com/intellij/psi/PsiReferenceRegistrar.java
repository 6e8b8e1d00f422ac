// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.patterns.ElementPattern;

public class PsiReferenceRegistrar {
  public static final double DEFAULT_PRIORITY = 0.0;
  public static final double HIGHER_PRIORITY = 100.0;
  private final java.util.List<PsiReferenceProvider> myProviders = new java.util.ArrayList<>();
  private final java.util.List<ElementPattern<? extends PsiElement>> myPatterns = new java.util.ArrayList<>();

  /** Keeps the provider with the pattern of the elements it applies to. */
  public void registerReferenceProvider(ElementPattern<? extends PsiElement> pattern, PsiReferenceProvider provider) {
    myProviders.add(provider);
    myPatterns.add(pattern);
  }

  /** The references of the providers whose pattern takes the element. */
  public PsiReference[] getReferences(PsiElement element) {
    java.util.List<PsiReference> result = new java.util.ArrayList<>();
    for (int i = 0; i < myProviders.size(); i++) {
      com.intellij.util.ProcessingContext context = new com.intellij.util.ProcessingContext();
      if (myPatterns.get(i) != null && myPatterns.get(i).accepts(element, context)) {
        result.addAll(java.util.Arrays.asList(myProviders.get(i).getReferencesByElement(element, context)));
      }
    }
    return result.toArray(PsiReference.EMPTY_ARRAY);
  }

  public java.util.List<PsiReferenceProvider> getProviders() {
    return myProviders;
  }

  public void registerReferenceProvider(ElementPattern<? extends PsiElement> pattern, PsiReferenceProvider provider, double priority) {
    registerReferenceProvider(pattern, provider);
  }
}
