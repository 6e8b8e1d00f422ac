// Stand-in for the host platform: only what the parts call.
package com.intellij.util.indexing;

public interface FileContent extends IndexedFile {

  default com.intellij.psi.PsiFile getPsiFile() {
    return null;
  }
}
