// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.hint;

/** Shows the parameters of the call at the caret (the stand-in shows no popup). */
public class ShowParameterInfoHandler {
  public void invoke(com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Editor editor,
                     com.intellij.psi.PsiFile file) {
  }
}
