// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.util.editor;

public class CssFormattingElementVisitor {

  public CssFormattingElementVisitor() {
  }

  public CssFormattingElementVisitor(java.util.List<com.intellij.formatting.Block> p0, com.intellij.psi.css.codeStyle.CssCodeStyleSettings p1, Object p2, com.intellij.formatting.Alignment p3, com.intellij.formatting.Alignment p4, com.intellij.psi.tree.IElementType p5, boolean p6) {
  }
}
