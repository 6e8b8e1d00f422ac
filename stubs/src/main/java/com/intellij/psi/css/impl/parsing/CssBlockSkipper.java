// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.parsing;

public class CssBlockSkipper {

  /** At a '{': the block up to its matching '}' (or the end) becomes one node of the type, parsed when first asked. */
  public static boolean skipDeclarationBlockAndCollapse(CssParser parser, com.intellij.psi.tree.ILazyParseableElementType blockElementType) {
    if (parser.getTokenType() != com.intellij.psi.css.impl.CssElementTypes.CSS_LBRACE) return false;
    com.intellij.lang.PsiBuilder.Marker block = parser.createCompositeElement();
    int depth = 0;
    do {
      com.intellij.psi.tree.IElementType type = parser.getTokenType();
      if (type == com.intellij.psi.css.impl.CssElementTypes.CSS_LBRACE) depth++;
      else if (type == com.intellij.psi.css.impl.CssElementTypes.CSS_RBRACE) depth--;
      parser.addToken();
    }
    while (depth > 0 && parser.getTokenType() != null);
    block.collapse(blockElementType);
    return true;
  }
}
