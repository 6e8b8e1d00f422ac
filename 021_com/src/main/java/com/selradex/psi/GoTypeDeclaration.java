/*
 * A type declaration holding its type specs; the left paren token defaults to null and the spec
 * list to empty.
 */
package com.selradex.psi;

public interface GoTypeDeclaration extends GoTopLevelDeclaration {
  default com.intellij.psi.PsiElement getLparen() {
    return null;
  }

  default java.util.List<GoTypeSpec> getTypeSpecList() {
    return java.util.Collections.emptyList();
  }
}
