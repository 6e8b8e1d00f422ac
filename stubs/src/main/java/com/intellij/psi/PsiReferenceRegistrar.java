// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.patterns.ElementPattern;

public class PsiReferenceRegistrar {
  public void registerReferenceProvider(ElementPattern<? extends PsiElement> pattern, PsiReferenceProvider provider) {
  }
}
