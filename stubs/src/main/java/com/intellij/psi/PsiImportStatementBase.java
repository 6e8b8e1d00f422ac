// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.util.ArrayFactory;

/** An import, of a class or package, or a static one. */
public interface PsiImportStatementBase extends PsiElement {
  PsiImportStatementBase[] EMPTY_ARRAY = new PsiImportStatementBase[0];
  ArrayFactory<PsiImportStatementBase> ARRAY_FACTORY = count -> count == 0 ? EMPTY_ARRAY : new PsiImportStatementBase[count];

  default PsiJavaCodeReferenceElement getImportReference() {
    return null;
  }

  default boolean isOnDemand() {
    return false;
  }

  default PsiElement resolve() {
    return null;
  }
}
