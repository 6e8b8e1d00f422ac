// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

public interface StylesheetFile extends com.intellij.psi.PsiFile {

  StylesheetFile[] EMPTY_ARRAY = new StylesheetFile[0];

  default CssStylesheet getStylesheet() {
    return null;
  }
}
