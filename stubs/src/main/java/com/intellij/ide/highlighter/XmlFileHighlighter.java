// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.highlighter;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.tree.IElementType;

public class XmlFileHighlighter extends SyntaxHighlighterBase {
  public static void registerEmbeddedTokenAttributes(java.util.Map<IElementType, TextAttributesKey> keys1,
                                                     java.util.Map<IElementType, TextAttributesKey> keys2) {
  }
}
