// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.extractMethod;

/** The host's extract-method refactoring; the stand-in host has none, so nothing prepares and nothing is extracted. */
public class ExtractMethodProcessor {
  public boolean prepare() throws PrepareFailedException {
    return false;
  }

  public void setShowErrorDialogs(boolean show) {
  }

  public com.intellij.psi.PsiMethod getExtractedMethod() {
    return null;
  }
}
