// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.colors.TextAttributesKey;

public interface XmlHighlighterColors {
  TextAttributesKey XML_TAG = TextAttributesKey.createTextAttributesKey("XML_TAG");
}
