// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** A Java source file. */
public interface PsiJavaFile extends PsiFile {
  /**
   * Queries here give empty, null or fixed answers and edits do nothing; the platform derives them
   * from the file.
   */
  default PsiClass[] getClasses() {
    return new PsiClass[0];
  }

  default String getPackageName() {
    return "";
  }

  default PsiImportList getImportList() {
    return null;
  }

  default PsiPackageStatement getPackageStatement() {
    return null;
  }

  default void setPackageName(String packageName) {
  }

  default PsiJavaCodeReferenceElement findImportReferenceTo(PsiClass aClass) {
    return null;
  }

  default boolean importClass(PsiClass aClass) {
    return false;
  }

  default String[] getImplicitlyImportedPackages() {
    return new String[0];
  }

  default PsiJavaCodeReferenceElement[] getImplicitlyImportedPackageReferences() {
    return PsiJavaCodeReferenceElement.EMPTY_ARRAY;
  }

  default com.intellij.pom.java.LanguageLevel getLanguageLevel() {
    return com.intellij.pom.java.LanguageLevel.HIGHEST;
  }

  default PsiJavaModule getModuleDeclaration() {
    return null;
  }

  default PsiClass[] getSingleClassImports(boolean checkIncludes) {
    return PsiClass.EMPTY_ARRAY;
  }

  default PsiElement[] getOnDemandImports(boolean includeImplicit, boolean checkIncludes) {
    return PsiElement.EMPTY_ARRAY;
  }
}
