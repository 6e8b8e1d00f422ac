// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util;

/** A dialog that chooses a package (the stand-in's dialogs are never confirmed). */
public class PackageChooserDialog extends com.intellij.openapi.ui.DialogWrapper implements com.intellij.openapi.ui.PackageChooser {
  public PackageChooserDialog(String title, com.intellij.openapi.project.Project project) {
    super(project, true);
    setTitle(title);
  }

  public com.intellij.psi.PsiPackage getSelectedPackage() {
    return null;
  }

  public void selectPackage(String qualifiedName) {
  }

  public PackageChooserDialog(String title, com.intellij.openapi.module.Module module) {
    this(title, module.getProject());
  }
}
