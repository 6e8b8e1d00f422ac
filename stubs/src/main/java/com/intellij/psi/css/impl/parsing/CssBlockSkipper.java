// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.parsing;

public class CssBlockSkipper {

  public static boolean skipDeclarationBlockAndCollapse(CssParser parser, com.intellij.psi.tree.ILazyParseableElementType blockElementType) {
    return false;
  }
}
