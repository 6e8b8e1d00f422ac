// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl.analysis;

import com.intellij.psi.PsiElement;

public class XmlHighlightVisitor {
  public static boolean skipValidation(PsiElement context) {
    return false;
  }
}
