/*
 * A switch case clause with a default keyword element and its statements, null or empty by
 * default.
 */
package com.selradex.psi;

public interface GoCaseClause extends GoCompositeElement {
  default com.intellij.psi.PsiElement getDefault() {
    return null;
  }

  default java.util.List<GoStatement> getStatementList() {
    return java.util.Collections.emptyList();
  }
}
