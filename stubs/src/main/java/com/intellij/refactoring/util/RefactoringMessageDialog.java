// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

/** A refactoring's question to the user. */
public class RefactoringMessageDialog extends DialogWrapper {
  public RefactoringMessageDialog(String title, String message, String helpTopic, String iconId, boolean showCancelButton, Project project) {
    super(project);
    setTitle(title);
  }
}
