// Stand-in for the host platform: only what the parts call.
package com.intellij.usages.rules;

public interface PsiElementUsage extends com.intellij.usages.Usage {
  default com.intellij.psi.PsiElement getElement() {
    return null;
  }

  default boolean isNonCodeUsage() {
    return false;
  }
}
