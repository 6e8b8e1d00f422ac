// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.extractMethod;

/** The host's extract-method action; the stand-in host opens no editor and extracts nothing. */
public class ExtractMethodHandler {
  public static boolean invokeOnElements(com.intellij.openapi.project.Project project, ExtractMethodProcessor processor,
                                         com.intellij.psi.PsiFile file, boolean directTypes) {
    return false;
  }

  public static com.intellij.openapi.editor.Editor openEditor(com.intellij.psi.PsiFile file) {
    return null;
  }

  public static ExtractMethodProcessor getProcessor(com.intellij.openapi.project.Project project, com.intellij.psi.PsiElement[] elements,
                                                    com.intellij.psi.PsiFile file, boolean openEditor) {
    return null;
  }
}
