// Stand-in for the host platform: only what the parts call.
package com.intellij.semantic;

public interface SemRegistrar {
  /** Registers the provider of the key's elements over the code elements that the pattern takes. */
  default <T, V extends com.intellij.psi.PsiElement> void registerSemElementProvider(SemKey<T> key, com.intellij.patterns.ElementPattern<? extends com.intellij.psi.PsiElement> place,
                                                                                     com.intellij.util.Function<? super V, ? extends T> provider) {
  }
}
