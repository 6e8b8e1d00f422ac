// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.rename;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.refactoring.ui.RefactoringDialog;

/** Asks for an element's new name, then renames it with its references. */
public class RenameDialog extends RefactoringDialog {
  private final PsiElement myPsiElement;
  private String myNewName;

  public RenameDialog(Project project, PsiElement psiElement, PsiElement nameSuggestionContext, Editor editor) {
    super(project, true);
    myPsiElement = psiElement;
    myNewName = psiElement instanceof PsiNamedElement ? ((PsiNamedElement)psiElement).getName() : null;
  }

  public PsiElement getPsiElement() {
    return myPsiElement;
  }

  public String getNewName() {
    return myNewName;
  }

  /** Sets the name as if typed into the dialog. */
  public void setNewName(String newName) {
    myNewName = newName;
    processNewNameChanged();
  }

  protected void processNewNameChanged() {
  }

  protected boolean areButtonsValid() {
    return myNewName != null && !myNewName.isEmpty();
  }

  protected void createCheckboxes(javax.swing.JPanel panel, java.awt.GridBagConstraints gbConstraints) {
  }

  public SearchScope getRefactoringScope() {
    return GlobalSearchScope.projectScope(getProject());
  }

  public boolean isSearchInComments() {
    return false;
  }

  public boolean isSearchInNonJavaFiles() {
    return false;
  }

  @Override
  protected void canRun() throws ConfigurationException {
    if (!areButtonsValid()) throw new ConfigurationException("No new name");
  }

  /** Renames with the processor that the dialog makes for the new name. */
  @Override
  protected void doAction() {
    invokeRefactoring(createRenameProcessor(getNewName()));
  }

  protected RenameProcessor createRenameProcessor(String newName) {
    return new RenameProcessor(getProject(), myPsiElement, newName, getRefactoringScope(), isSearchInComments(), isSearchInNonJavaFiles());
  }
}
