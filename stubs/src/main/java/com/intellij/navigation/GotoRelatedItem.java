// Stand-in for the host platform: only what the parts call.
package com.intellij.navigation;

public class GotoRelatedItem {
  public GotoRelatedItem(com.intellij.psi.PsiElement element) {
  }

  public GotoRelatedItem(com.intellij.psi.PsiElement element, String group) {
  }
}
