// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public class SmartPointerManager {

  public static SmartPointerManager getInstance(com.intellij.openapi.project.Project p0) {
    return new SmartPointerManager();
  }

  public <T extends com.intellij.psi.PsiElement> SmartPsiElementPointer<T> createSmartPsiElementPointer(T p0) {
    return new SmartPsiElementPointer<T>() {
      @Override
      public T getElement() {
        return p0 != null && p0.isValid() ? p0 : null;
      }
    };
  }

  /** The pointer is no longer kept (the stand-in keeps none). */
  public void removePointer(SmartPsiElementPointer<?> pointer) {
  }

  public static <T extends com.intellij.psi.PsiElement> SmartPsiElementPointer<T> createPointer(T element) {
    return getInstance(null).createSmartPsiElementPointer(element);
  }
}
