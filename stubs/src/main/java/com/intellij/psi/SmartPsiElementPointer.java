// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface SmartPsiElementPointer<T extends PsiElement> extends com.intellij.model.Pointer<T> {
  /** The element while it lives. */
  @Override
  default T dereference() {
    return getElement();
  }


  default T getElement() {
    return null;
  }

  default com.intellij.openapi.project.Project getProject() {
    T element = getElement();
    return element != null ? element.getProject() : null;
  }

  default PsiFile getContainingFile() {
    T element = getElement();
    return element != null ? element.getContainingFile() : null;
  }
}
