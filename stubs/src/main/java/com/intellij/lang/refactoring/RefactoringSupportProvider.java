// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.refactoring;

import com.intellij.psi.PsiElement;
import com.intellij.refactoring.RefactoringActionHandler;

public class RefactoringSupportProvider {
  public RefactoringActionHandler getIntroduceParameterHandler() {
    return null;
  }

  public RefactoringActionHandler getIntroduceVariableHandler() {
    return null;
  }

  public RefactoringActionHandler getExtractMethodHandler() {
    return null;
  }

  /**
   * Gives false here, where the platform's class gives true by default.
   */
  public boolean isAvailable(PsiElement context) {
    return false;
  }

  public RefactoringActionHandler getPullUpHandler() {
    return null;
  }

  public RefactoringActionHandler getPushDownHandler() {
    return null;
  }
}
