// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options.colors;

import com.intellij.openapi.editor.colors.TextAttributesKey;

public class AttributesDescriptor {
  private final String myDisplayName;
  private final TextAttributesKey myKey;

  public AttributesDescriptor(String displayName, TextAttributesKey key) {
    myDisplayName = displayName;
    myKey = key;
  }

  public String getDisplayName() {
    return myDisplayName;
  }

  public TextAttributesKey getKey() {
    return myKey;
  }
}
