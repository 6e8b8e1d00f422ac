// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public class PsiElementRef<T extends PsiElement> {
  public T getPsiElement() {
    return null;
  }

  /** The element, or where it is not made yet, the element it will stand in. */
  public PsiElement getRoot() {
    return getPsiElement();
  }

  /** The element is there and valid. */
  public boolean isValid() {
    T element = getPsiElement();
    return element != null && element.isValid();
  }

  /** A reference to an element that exists. */
  public static <T extends PsiElement> PsiElementRef<T> real(T element) {
    return new PsiElementRef<T>() {
      @Override
      public T getPsiElement() {
        return element;
      }
    };
  }

  /** The element, made where it is missing (a plain reference has nothing to make). */
  public T ensurePsiElementExists() {
    return getPsiElement();
  }
}
