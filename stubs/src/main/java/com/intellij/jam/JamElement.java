// Stand-in for the host platform: only what the parts call.
package com.intellij.jam;

public interface JamElement {
  default com.intellij.psi.PsiElement getNavigationElement() {
    return null;
  }
}
