// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.editorActions;

public class XmlEditUtil {

  public static com.intellij.psi.codeStyle.CodeStyleSettings.QuoteStyle quoteStyle(com.intellij.psi.PsiFile p0) {
    return null;
  }
}
