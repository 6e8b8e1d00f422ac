// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.actions;

import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;

public class CreateFileAction extends com.intellij.openapi.actionSystem.AnAction {
  public CreateFileAction(String text, String description, Icon icon) {
  }

  protected PsiElement[] create(String newName, PsiDirectory directory) throws Exception {
    return PsiElement.EMPTY_ARRAY;
  }

  protected String getDefaultExtension() {
    return null;
  }

  /** The name with the default extension where it has none. */
  protected String getFileName(String newName) {
    String extension = getDefaultExtension();
    return extension == null || newName.contains(".") ? newName : newName + "." + extension;
  }
}
