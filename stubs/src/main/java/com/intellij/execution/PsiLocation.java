// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

import com.intellij.psi.PsiElement;

public class PsiLocation<E extends PsiElement> extends Location<E> {
  public PsiLocation(E element) {
    super(element);
  }

  public static <T extends PsiElement> Location<T> fromPsiElement(T element) {
    return element == null ? null : new PsiLocation<>(element);
  }
}
