// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/**
 * Queries here answer empty, null or false; the platform reads the actual imports.
 */
public interface PsiImportList extends PsiElement {
  default PsiImportStatement[] getImportStatements() {
    return new PsiImportStatement[0];
  }

  default PsiImportStaticStatement[] getImportStaticStatements() {
    return PsiImportStaticStatement.EMPTY_ARRAY;
  }

  default PsiImportStatementBase[] getAllImportStatements() {
    return PsiImportStatementBase.EMPTY_ARRAY;
  }

  default PsiImportStatement findSingleClassImportStatement(String qName) {
    return null;
  }

  default PsiImportStatement findOnDemandImportStatement(String packageName) {
    return null;
  }

  default PsiImportStatementBase findSingleImportStatement(String name) {
    return null;
  }

  default boolean isReplaceEquivalent(PsiImportList otherList) {
    return false;
  }
}
