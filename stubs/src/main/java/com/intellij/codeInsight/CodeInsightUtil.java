// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight;

/** Editor helpers of code insight. */
public class CodeInsightUtil {
  /** Opens the class's file with the caret after the class's left brace (the stand-in opens no editor: none). */
  public static com.intellij.openapi.editor.Editor positionCursorAtLBrace(com.intellij.openapi.project.Project project,
                                                                          com.intellij.psi.PsiFile file, com.intellij.psi.PsiClass psiClass) {
    return null;
  }
}
