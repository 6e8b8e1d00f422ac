// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.search;

public interface PsiElementProcessor<T extends com.intellij.psi.PsiElement> {
  boolean execute(T element);
}
