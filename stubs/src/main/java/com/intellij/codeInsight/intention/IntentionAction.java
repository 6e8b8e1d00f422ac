// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.intention;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public interface IntentionAction extends com.intellij.openapi.application.WriteActionAware {
  IntentionAction[] EMPTY_ARRAY = new IntentionAction[0];

  default String getText() {
    return getFamilyName();
  }

  default String getFamilyName() {
    return "";
  }

  default boolean isAvailable(Project project, Editor editor, PsiFile file) {
    return true;
  }

  default void invoke(Project project, Editor editor, PsiFile file) {
  }

  default boolean startInWriteAction() {
    return true;
  }

  /** The element whose file is to be made writable before the action runs: the file. */
  default com.intellij.psi.PsiElement getElementToMakeWritable(PsiFile currentFile) {
    return currentFile;
  }
}
