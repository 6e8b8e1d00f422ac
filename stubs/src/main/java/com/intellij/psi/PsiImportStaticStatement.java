// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiImportStaticStatement extends PsiImportStatementBase {
  PsiImportStaticStatement[] EMPTY_ARRAY = new PsiImportStaticStatement[0];
}
