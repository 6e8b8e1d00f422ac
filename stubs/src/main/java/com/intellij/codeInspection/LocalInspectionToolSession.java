// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

public class LocalInspectionToolSession extends com.intellij.openapi.util.UserDataHolderBase {
  private final com.intellij.psi.PsiFile myFile;

  public LocalInspectionToolSession() {
    this(null);
  }

  /** The session of an inspection of the file. */
  public LocalInspectionToolSession(com.intellij.psi.PsiFile file) {
    myFile = file;
  }

  public com.intellij.psi.PsiFile getFile() {
    return myFile;
  }
}
