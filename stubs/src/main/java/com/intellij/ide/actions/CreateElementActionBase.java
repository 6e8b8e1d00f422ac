// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidator;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;

/** An action that creates elements in the chosen folder: it asks for a name, and its validator creates them. */
public abstract class CreateElementActionBase extends AnAction {
  protected CreateElementActionBase(String text, String description, javax.swing.Icon icon) {
    super(text, description, icon);
  }

  protected CreateElementActionBase(java.util.function.Supplier<String> text, java.util.function.Supplier<String> description,
                                    javax.swing.Icon icon) {
    super(text, description, icon);
  }

  protected abstract PsiElement[] invokeDialog(Project project, PsiDirectory directory);

  protected abstract PsiElement[] create(String newName, PsiDirectory directory) throws Exception;

  protected abstract String getErrorTitle();

  protected abstract String getCommandName();

  protected abstract String getActionName(PsiDirectory directory, String newName);

  @Override
  public void update(AnActionEvent e) {
  }

  /** Creates the elements of a name that the dialog accepts, and keeps them. */
  protected class MyInputValidator implements InputValidator {
    private final PsiDirectory myDirectory;
    private PsiElement[] myCreatedElements = PsiElement.EMPTY_ARRAY;

    public MyInputValidator(Project project, PsiDirectory directory) {
      myDirectory = directory;
    }

    @Override
    public boolean checkInput(String inputString) {
      return inputString != null && !inputString.isEmpty();
    }

    @Override
    public boolean canClose(String inputString) {
      try {
        myCreatedElements = create(inputString, myDirectory);
        return true;
      }
      catch (Exception e) {
        return false;
      }
    }

    public PsiElement[] getCreatedElements() {
      return myCreatedElements;
    }
  }
}
