/*
 * Starts an in-place rename of a declared name in the editor that is selected when the action
 * runs. The element is kept from when the problem was found.
 */
package com.selradex.quickfix;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.refactoring.rename.inplace.VariableInplaceRenamer;
import com.selradex.psi.GoNamedElement;
import org.jetbrains.annotations.NotNull;

/** Starts renaming a declared name in the editor. */
public class GoRenameQuickFix implements LocalQuickFix {
  private final GoNamedElement myElement;

  public GoRenameQuickFix(@NotNull GoNamedElement element) {
    myElement = element;
  }

  @Override
  public String getFamilyName() {
    return "Rename";
  }

  @Override
  public void applyFix(Project project, ProblemDescriptor descriptor) {
    Editor editor = FileEditorManager.getInstance(project).getSelectedTextEditor();
    // With no text editor selected, or with the element gone from the tree since then, nothing
    // happens.
    if (editor != null && myElement.isValid()) new VariableInplaceRenamer(myElement, editor).performInplaceRename();
  }
}
