// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.util.table;

public class CssCompletionContext {

  public static CssCompletionContext createContext(com.intellij.psi.PsiElement p0, com.intellij.psi.css.impl.util.table.CssCompletionContext p1, boolean p2) {
    return null;
  }
}
