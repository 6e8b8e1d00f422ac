// Stand-in for the host platform: only what the parts call.
package com.intellij.execution;

import com.intellij.psi.PsiElement;

public class Location<E extends PsiElement> {
  private final E element;

  public Location(E element) {
    this.element = element;
  }

  public E getPsiElement() {
    return element;
  }
}
