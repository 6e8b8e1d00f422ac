// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.editorActions;

public abstract class TypedHandlerDelegate {
  public static final com.intellij.openapi.extensions.ExtensionPointName<TypedHandlerDelegate> EP_NAME = com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.typedHandler", TypedHandlerDelegate.class);

  public enum Result { CONTINUE, STOP, DEFAULT }

  public Result checkAutoPopup(char charTyped, com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiFile file) {
    return Result.CONTINUE;
  }

  public Result beforeCharTyped(char c, com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiFile file, com.intellij.openapi.fileTypes.FileType fileType) {
    return Result.CONTINUE;
  }

  public Result charTyped(char c, com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiFile file) {
    return Result.CONTINUE;
  }

  public Result beforeSelectionRemoved(char c, com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiFile file) {
    return Result.CONTINUE;
  }
}
