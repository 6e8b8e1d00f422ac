// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** A Java source file. */
public interface PsiJavaFile extends PsiFile {
  default PsiClass[] getClasses() {
    return new PsiClass[0];
  }

  default String getPackageName() {
    return "";
  }

  default PsiImportList getImportList() {
    return null;
  }
}
