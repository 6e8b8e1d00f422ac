// Stand-in for the host platform: only what the parts call.
package com.intellij.util.indexing;

public interface FileContent extends IndexedFile {

  default CharSequence getContentAsText() {
    return "";
  }

  default com.intellij.openapi.project.Project getProject() {
    return null;
  }

  default com.intellij.psi.PsiFile getPsiFile() {
    return null;
  }
}
