// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.jsp.el;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

public class ELHighlighter extends SyntaxHighlighterBase {
  public static final TextAttributesKey EL_BACKGROUND = TextAttributesKey.createTextAttributesKey("EL_BACKGROUND");
  public static final TextAttributesKey EL_BOUNDS = TextAttributesKey.createTextAttributesKey("EL_BOUNDS");
  public static final TextAttributesKey EL_BRACKETS = TextAttributesKey.createTextAttributesKey("EL_BRACKETS");
  public static final TextAttributesKey EL_COMMA = TextAttributesKey.createTextAttributesKey("EL_COMMA");
  public static final TextAttributesKey EL_DOT = TextAttributesKey.createTextAttributesKey("EL_DOT");
  public static final TextAttributesKey EL_IDENT = TextAttributesKey.createTextAttributesKey("EL_IDENT");
  public static final TextAttributesKey EL_KEYWORD = TextAttributesKey.createTextAttributesKey("EL_KEYWORD");
  public static final TextAttributesKey EL_NUMBER = TextAttributesKey.createTextAttributesKey("EL_NUMBER");
  public static final TextAttributesKey EL_PARENTHS = TextAttributesKey.createTextAttributesKey("EL_PARENTHS");
  public static final TextAttributesKey EL_STRING = TextAttributesKey.createTextAttributesKey("EL_STRING");

  /**
   * Both key maps come back new and empty on each call, so no token type is paired with the keys
   * above, while the platform's EL highlighter maps EL tokens to them.
   */
  public Map<IElementType, TextAttributesKey> getKeys1() {
    return new HashMap<>();
  }

  public Map<IElementType, TextAttributesKey> getKeys2() {
    return new HashMap<>();
  }
}
