// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.parameterInfo;

public interface ParameterInfoContext {
  default com.intellij.psi.PsiFile getFile() {
    return null;
  }

  default int getOffset() {
    return 0;
  }

  default com.intellij.openapi.project.Project getProject() {
    return null;
  }

  default com.intellij.openapi.editor.Editor getEditor() {
    return null;
  }
}
