// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

public interface GoResolvable extends GoCompositeElement {
  default com.intellij.psi.PsiElement resolve() {
    return null;
  }
}
