// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiModifierList extends PsiElement {
  default void setModifierProperty(String name, boolean value) {
  }

  default boolean hasModifierProperty(String name) {
    return false;
  }
}
