// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.ui;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.refactoring.BaseRefactoringProcessor;

public class RefactoringDialog extends DialogWrapper {
  protected final Project myProject;

  protected RefactoringDialog(Project project, boolean canBeParent) {
    super(project, canBeParent);
    myProject = project;
  }

  /** Whether the user asked to see the usages first (the stand-in shows none). */
  public boolean isPreviewUsages() {
    return false;
  }

  protected String getHelpId() {
    return null;
  }

  protected void canRun() throws ConfigurationException {
  }

  protected void doAction() {
  }

  protected void validateButtons() {
  }

  private final javax.swing.Action myRefactorAction = new javax.swing.AbstractAction("Refactor") {
    @Override
    public void actionPerformed(java.awt.event.ActionEvent e) {
      doAction();
    }
  };
  private final javax.swing.Action myPreviewAction = new javax.swing.AbstractAction("Preview") {
    @Override
    public void actionPerformed(java.awt.event.ActionEvent e) {
      // Runs the refactoring just as Refactor does, whereas the platform's preview shows the
      // usages first.
      doAction();
    }
  };

  protected javax.swing.Action getRefactorAction() {
    return myRefactorAction;
  }

  protected javax.swing.Action getPreviewAction() {
    return myPreviewAction;
  }

  protected void invokeRefactoring(BaseRefactoringProcessor processor) {
    processor.run();
    close(OK_EXIT_CODE);
  }
}
