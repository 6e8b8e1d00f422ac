// Stand-in for the host platform: only what the parts call.
package com.selradex.codeInsight.imports;

/** The Go plug-in's fix that imports a package. */
public class GoImportPackageQuickFix {
  /** The alias to import the path under where its package name cannot be used as it is: a name that is not the path's last part. */
  public static String getImportAlias(String importPath, String packageName) {
    String lastPart = importPath.substring(importPath.lastIndexOf('/') + 1);
    return packageName == null || packageName.equals(lastPart) ? null : packageName;
  }

  private final com.intellij.psi.PsiReference reference;

  public GoImportPackageQuickFix(com.intellij.psi.PsiReference reference) {
    this.reference = reference;
  }

  public com.intellij.psi.PsiElement getStartElement() {
    return reference == null ? null : reference.getElement();
  }

  /** The reference of the element the fix was made for. */
  public static com.intellij.psi.PsiReference getReference(com.intellij.psi.PsiElement element) {
    return element == null ? null : element.getReference();
  }

  /** Whether imports that only one package fits are added while typing: the project's import setting. */
  public static boolean canAddUnambiguousImportsOnTheFly(com.intellij.openapi.project.Project project, com.intellij.psi.PsiFile file) {
    return GoImportsSettings.getInstance(project).isAddUnambiguousImportsOnTheFly();
  }

  /** Imports the one package that the reference's name fits, or shows the choice; the stand-in knows no packages, so it does neither. */
  public boolean doAutoImportOrShowHint(com.intellij.openapi.editor.Editor editor, boolean showHint) {
    return false;
  }
}
