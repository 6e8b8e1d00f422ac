/*
 * Offers the push-in refactoring for AspectJ code and hands execution to PushInHandler. Outside
 * the editor it is enabled when any selected element is a directory, an AspectJ file or an aspect;
 * inside the editor it is enabled only when the current file is an AspectJ file.
 */
package com.intellij.lang.aspectj.refactoring.pushIn;

import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.actions.BaseRefactoringAction;

import org.jetbrains.annotations.NotNull;

public class PushInAction extends BaseRefactoringAction {

  @Override
  protected boolean isAvailableInEditorOnly() {
    // False lets the action run on selections from views other than the editor, where
    // isEnabledOnElements decides.
    return false;
  }

  @Override
  protected boolean isEnabledOnElements(@NotNull PsiElement[] elements) {
    // One matching element is enough to enable the action; an empty selection leaves it disabled.
    for (PsiElement element : elements) {
      if (element instanceof PsiDirectory || element instanceof PsiAspectJFile || element instanceof PsiAspect) return true;
    }
    return false;
  }

  @Override
  protected boolean isAvailableOnElementInEditorAndFile(@NotNull PsiElement element,
                                                        @NotNull Editor editor,
                                                        @NotNull PsiFile file,
                                                        @NotNull DataContext context) {
    return file instanceof PsiAspectJFile;
  }

  @Override
  protected RefactoringActionHandler getHandler(@NotNull DataContext dataContext) {
    return new PushInHandler();
  }
}
