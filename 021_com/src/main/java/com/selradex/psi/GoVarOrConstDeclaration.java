/*
 * The generic base of var and const declarations, typed by their spec kind. The paren token is
 * null and the spec list is empty by default.
 */
package com.selradex.psi;

public interface GoVarOrConstDeclaration<Spec extends GoVarOrConstSpec<?>> extends GoTopLevelDeclaration {
  default com.intellij.psi.PsiElement getLparen() {
    return null;
  }

  default java.util.List<Spec> getSpecList() {
    return java.util.Collections.emptyList();
  }
}
