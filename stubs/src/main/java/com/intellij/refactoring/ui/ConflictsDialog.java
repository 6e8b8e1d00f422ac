// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.ui;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.MultiMap;

/** The conflicts a refactoring found; the stand-in host shows no window: it prints them and closes as cancelled. */
public class ConflictsDialog extends com.intellij.openapi.ui.DialogWrapper {
  private final MultiMap<PsiElement, String> myConflicts;

  public ConflictsDialog(Project project, MultiMap<PsiElement, String> conflicts) {
    super(project, true);
    myConflicts = conflicts;
  }

  public ConflictsDialog(Project project, MultiMap<PsiElement, String> conflicts, Runnable doRefactoringRunnable,
                         boolean alwaysShowOkButton, boolean canShowConflictsInView) {
    this(project, conflicts);
  }

  @Override
  public void show() {
    for (PsiElement element : myConflicts.keySet()) {
      for (String message : myConflicts.get(element)) System.out.println("Conflict: " + message);
    }
    close(CANCEL_EXIT_CODE);
  }

  /** Whether the user asked to see the conflicts in the usage view (the stand-in has none). */
  public boolean isShowConflicts() {
    return false;
  }
}
