// Stand-in for the host platform: only what the parts call.
package com.intellij.navigation;

public class GotoRelatedItem {
  private final com.intellij.psi.PsiElement myElement;

  public GotoRelatedItem(com.intellij.psi.PsiElement element) {
    myElement = element;
  }

  public GotoRelatedItem(com.intellij.psi.PsiElement element, String group) {
    myElement = element;
  }

  public com.intellij.psi.PsiElement getElement() {
    return myElement;
  }
}
