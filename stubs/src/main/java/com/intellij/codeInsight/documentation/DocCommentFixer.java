// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.documentation;

/** Brings a documentation comment in line with what it documents. */
public interface DocCommentFixer {
  default void fixComment(com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiComment comment) {
  }
}
