// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiImportList extends PsiElement {
  default PsiImportStatement[] getImportStatements() {
    return new PsiImportStatement[0];
  }
}
