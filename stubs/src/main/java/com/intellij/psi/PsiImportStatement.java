// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiImportStatement extends PsiImportStatementBase {
  PsiImportStatement[] EMPTY_ARRAY = new PsiImportStatement[0];

  @Override
  default PsiElement resolve() {
    return null;
  }

  /** The imported class's or package's name. */
  default String getQualifiedName() {
    return null;
  }
}
