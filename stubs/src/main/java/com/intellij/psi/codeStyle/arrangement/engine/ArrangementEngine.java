// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle.arrangement.engine;

/** Rearranges a file's members by the code style's arrangement rules (the stand-in keeps the order). */
public class ArrangementEngine {
  public static ArrangementEngine getInstance() {
    return new ArrangementEngine();
  }

  public void arrange(com.intellij.psi.PsiFile file, java.util.Collection<? extends com.intellij.openapi.util.TextRange> ranges) {
  }
}
