// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.annotation;

import com.intellij.psi.PsiFile;

/** One annotation pass over a file. */
public class AnnotationSession extends com.intellij.openapi.util.UserDataHolderBase {
  private final PsiFile myFile;

  public AnnotationSession(PsiFile file) {
    myFile = file;
  }

  public PsiFile getFile() {
    return myFile;
  }
}
