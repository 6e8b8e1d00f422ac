// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.resolve;

import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssStylesheet;

public class CssInclusionContext {

  public boolean processAllCssFilesOnResolving(com.intellij.psi.PsiElement p0) {
    return false;
  }

  public PsiFile[] getContextFiles(com.intellij.psi.PsiFile p0) {
    return PsiFile.EMPTY_ARRAY;
  }

  public CssStylesheet getStylesheet(com.intellij.psi.PsiFile p0) {
    return null;
  }

  public static final com.intellij.openapi.extensions.ExtensionPointName<CssInclusionContext> EXTENSION_POINT_NAME = new com.intellij.openapi.extensions.ExtensionPointName<>("com.intellij.css.inclusionContext");
}
