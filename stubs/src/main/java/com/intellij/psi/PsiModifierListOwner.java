// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiModifierListOwner extends PsiElement {

  default boolean hasModifierProperty(String name) {
    return false;
  }
}
