// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.actions;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

/** Makes elements of a name in a command; an error while making them is printed and gives none. */
public abstract class ElementCreator {
  private final Project myProject;
  private final String myErrorTitle;

  protected ElementCreator(Project project, String errorTitle) {
    myProject = project;
    myErrorTitle = errorTitle;
  }

  protected abstract PsiElement[] create(String newName) throws Exception;

  protected abstract String getActionName(String newName);

  public PsiElement[] tryCreate(String inputString) {
    try {
      return create(inputString);
    }
    catch (Exception e) {
      System.err.println(myErrorTitle + ": " + e.getMessage());
      return PsiElement.EMPTY_ARRAY;
    }
  }
}
