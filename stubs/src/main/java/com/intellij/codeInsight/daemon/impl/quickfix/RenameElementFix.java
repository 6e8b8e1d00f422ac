// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl.quickfix;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiNamedElement;

/** Renames the element to the given name, with the references the rename processor finds. */
public class RenameElementFix implements LocalQuickFix, com.intellij.codeInsight.intention.IntentionAction {
  private final PsiNamedElement myElement;
  private final String myNewName;

  public RenameElementFix(PsiNamedElement element, String newName) {
    myElement = element;
    myNewName = newName;
  }

  @Override
  public String getName() {
    return "Rename to '" + myNewName + "'";
  }

  @Override
  public String getText() {
    return getName();
  }

  @Override
  public String getFamilyName() {
    return "Rename element";
  }

  @Override
  public void applyFix(Project project, ProblemDescriptor descriptor) {
    new com.intellij.refactoring.rename.RenameProcessor(project, myElement, myNewName, false, false).run();
  }

  @Override
  public boolean isAvailable(Project project, com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiFile file) {
    // Only the element's validity is checked here, whereas the platform's fix also requires the
    // new name to be a valid name for that element.
    return myElement.isValid();
  }

  @Override
  public void invoke(Project project, com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiFile file) {
    new com.intellij.refactoring.rename.RenameProcessor(project, myElement, myNewName, false, false).run();
  }
}
