// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight;

public class AutoPopupController {

  public static AutoPopupController getInstance(com.intellij.openapi.project.Project p0) {
    return new AutoPopupController();
  }

  /** Opens the completion list of the members at the caret where the condition accepts the file (the stand-in shows none). */
  public void autoPopupMemberLookup(com.intellij.openapi.editor.Editor editor, com.intellij.openapi.util.Condition<? super com.intellij.psi.PsiFile> condition) {
  }

  public void autoPopupParameterInfo(com.intellij.openapi.editor.Editor p0, com.intellij.psi.PsiElement p1) {
  }

  public void scheduleAutoPopup(com.intellij.openapi.editor.Editor editor, com.intellij.codeInsight.completion.CompletionType completionType, com.intellij.openapi.util.Condition<com.intellij.psi.PsiFile> condition) { }

  public AutoPopupController() {
  }

  public AutoPopupController(com.intellij.openapi.project.Project project) {
  }

  public void scheduleAutoPopup(com.intellij.openapi.editor.Editor editor) { }
}
