// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.presentation.java;

public class SymbolPresentationUtil {

  public static String getFilePathPresentation(com.intellij.psi.PsiFile p0) {
    return "";
  }
}
