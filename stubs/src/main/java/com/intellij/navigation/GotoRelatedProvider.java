// Stand-in for the host platform: only what the parts call.
package com.intellij.navigation;

/** Gives the items that "go to related" offers for an element. */
public abstract class GotoRelatedProvider {
  public java.util.List<? extends GotoRelatedItem> getItems(com.intellij.psi.PsiElement element) {
    return java.util.Collections.emptyList();
  }
}
