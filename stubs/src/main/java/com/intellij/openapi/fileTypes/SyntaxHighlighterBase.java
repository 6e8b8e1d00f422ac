// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.editor.colors.TextAttributesKey;

public class SyntaxHighlighterBase implements SyntaxHighlighter {
  protected static final TextAttributesKey[] EMPTY = new TextAttributesKey[0];

  /** Each of the token types takes the key. */
  protected static void fillMap(java.util.Map<com.intellij.psi.tree.IElementType, TextAttributesKey> map, TextAttributesKey value,
                                com.intellij.psi.tree.IElementType... types) {
    for (com.intellij.psi.tree.IElementType type : types) map.put(type, value);
  }

  /** Each token type of the set takes the key. */
  protected static void fillMap(java.util.Map<com.intellij.psi.tree.IElementType, TextAttributesKey> map, com.intellij.psi.tree.TokenSet keys,
                                TextAttributesKey value) {
    for (com.intellij.psi.tree.IElementType type : keys.getTypes()) map.put(type, value);
  }

  public static TextAttributesKey[] pack(TextAttributesKey key) {
    return key == null ? EMPTY : new TextAttributesKey[]{key};
  }

  /**
   * IntelliJ drops a null key and packs the other alone; this stub keeps nulls in the array.
   */
  public static TextAttributesKey[] pack(TextAttributesKey key1, TextAttributesKey key2) {
    return new TextAttributesKey[]{key1, key2};
  }

  public static TextAttributesKey[] pack(TextAttributesKey key, TextAttributesKey[] base) {
    TextAttributesKey[] result = new TextAttributesKey[base.length + 1];
    result[0] = key;
    System.arraycopy(base, 0, result, 1, base.length);
    return result;
  }
}
