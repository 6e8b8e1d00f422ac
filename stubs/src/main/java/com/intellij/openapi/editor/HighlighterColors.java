// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.colors.TextAttributesKey;

public interface HighlighterColors {
  TextAttributesKey BAD_CHARACTER = new TextAttributesKey("BAD_CHARACTER");
  TextAttributesKey TEXT = new TextAttributesKey("TEXT");
}
