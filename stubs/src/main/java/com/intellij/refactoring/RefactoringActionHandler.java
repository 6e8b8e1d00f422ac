// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public interface RefactoringActionHandler {
  default void invoke(Project project, Editor editor, PsiFile file, DataContext dataContext) {
  }

  default void invoke(Project project, PsiElement[] elements, DataContext dataContext) {
  }
}
