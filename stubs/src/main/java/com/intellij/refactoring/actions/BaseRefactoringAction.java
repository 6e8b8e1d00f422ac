// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.RefactoringActionHandler;

/** A refactoring action: enabled on the elements it takes, and run through its handler. */
public abstract class BaseRefactoringAction extends AnAction {
  protected abstract boolean isEnabledOnElements(PsiElement[] elements);

  protected abstract RefactoringActionHandler getHandler(DataContext dataContext);

  /** Whether the action works on files of the language. */
  protected boolean isAvailableForLanguage(com.intellij.lang.Language language) {
    return true;
  }

  protected boolean isAvailableInEditorOnly() {
    return false;
  }

  protected boolean isAvailableOnElementInEditorAndFile(PsiElement element, Editor editor, PsiFile file, DataContext context) {
    return true;
  }
}
