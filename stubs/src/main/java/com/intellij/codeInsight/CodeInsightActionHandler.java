// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight;

/** Runs a code-insight action in the editor at the caret. */
public interface CodeInsightActionHandler {
  void invoke(com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiFile file);

  default boolean startInWriteAction() {
    return true;
  }
}
