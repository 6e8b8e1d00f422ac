/*
 * The type part of a type spec: its type, assign token and identifier, all null by default.
 */
package com.selradex.psi;

public interface GoSpecType extends GoType {
  default GoType getType() {
    return null;
  }

  default com.intellij.psi.PsiElement getAssign() {
    return null;
  }

  default com.intellij.psi.PsiElement getIdentifier() {
    return null;
  }
}
