// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template;

public interface ExpressionContext {
  default com.intellij.openapi.project.Project getProject() {
    return null;
  }

  default com.intellij.psi.PsiElement getPsiElementAtStartOffset() {
    return null;
  }

  default com.intellij.openapi.editor.Editor getEditor() {
    return null;
  }
}
