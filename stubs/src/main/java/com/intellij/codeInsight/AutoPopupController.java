// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight;

public class AutoPopupController {

  public static AutoPopupController getInstance(com.intellij.openapi.project.Project p0) {
    return new AutoPopupController();
  }

  public void autoPopupParameterInfo(com.intellij.openapi.editor.Editor p0, com.intellij.psi.PsiElement p1) {
  }
}
