// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.introduceParameter;

public class IntroduceParameterHandler {
  /** The elements' counterparts in a copy of the file (the stand-in makes no copy: none). */
  public static com.intellij.psi.PsiElement[] getElementsInCopy(com.intellij.openapi.project.Project project, com.intellij.psi.PsiFile file,
                                                                 com.intellij.psi.PsiElement[] elements) {
    return com.intellij.psi.PsiElement.EMPTY_ARRAY;
  }
}
