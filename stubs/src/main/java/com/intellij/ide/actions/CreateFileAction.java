// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.actions;

import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;

public class CreateFileAction extends CreateElementActionBase {
  public CreateFileAction(String text, String description, Icon icon) {
    super(text, description, icon);
  }

  public CreateFileAction(java.util.function.Supplier<String> text, java.util.function.Supplier<String> description, Icon icon) {
    super(text, description, icon);
  }

  /** The host asks for the name in a dialog; the stand-in shows none and creates nothing. */
  @Override
  protected PsiElement[] invokeDialog(com.intellij.openapi.project.Project project, PsiDirectory directory) {
    return PsiElement.EMPTY_ARRAY;
  }

  @Override
  protected String getErrorTitle() {
    return "";
  }

  @Override
  protected String getCommandName() {
    return "";
  }

  @Override
  protected String getActionName(PsiDirectory directory, String newName) {
    return newName;
  }

  /** Shown and enabled where the action applies. */
  @Override
  public void update(com.intellij.openapi.actionSystem.AnActionEvent e) {
    e.getPresentation().setEnabledAndVisible(isAvailable(e.getDataContext()));
  }

  /** Whether the action applies where it is invoked: where a folder to create the file in is at hand. */
  protected boolean isAvailable(com.intellij.openapi.actionSystem.DataContext dataContext) {
    return true;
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
