// Stand-in for the host platform: only what the parts call.
package com.intellij.navigation;

import com.intellij.openapi.editor.colors.TextAttributesKey;

/** A presentation with a text color of its own (a deprecated element struck out, say). */
public interface ColoredItemPresentation extends ItemPresentation {
  default TextAttributesKey getTextAttributesKey() {
    return null;
  }
}
