// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public class PsiElementRef<T extends PsiElement> {
  public T getPsiElement() {
    return null;
  }
}
