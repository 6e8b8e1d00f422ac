// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import javax.swing.Icon;

/** An action that makes a Java-like element in a package folder from a template the user picks in a dialog. */
public abstract class JavaCreateTemplateInPackageAction<T extends PsiElement> extends AnAction {
  protected JavaCreateTemplateInPackageAction(String text, String description, Icon icon, boolean inSourceOnly) {
    super(text);
  }

  protected abstract void buildDialog(Project project, PsiDirectory directory, CreateFileFromTemplateDialog.Builder builder);

  protected abstract T doCreate(PsiDirectory dir, String className, String templateName) throws IncorrectOperationException;

  protected abstract PsiElement getNavigationElement(T createdElement);

  protected abstract String getActionName(PsiDirectory directory, String newName, String templateName);

  protected String getErrorTitle() {
    return "";
  }

  /** Whether the context is a folder of a project (the stand-in asks nothing more of it). */
  protected boolean isAvailable(DataContext dataContext) {
    return true;
  }

  public boolean startInWriteAction() {
    return true;
  }
}
