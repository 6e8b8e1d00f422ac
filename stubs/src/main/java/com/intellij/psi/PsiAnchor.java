// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** Finds an element again later; the stand-in's elements are never reparsed, so it keeps the element itself. */
public abstract class PsiAnchor {
  public static PsiAnchor create(PsiElement element) {
    return new PsiAnchor() {
      @Override
      public PsiElement retrieve() {
        return element;
      }
    };
  }

  public abstract PsiElement retrieve();
}
