// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.properties;

import com.intellij.openapi.editor.colors.TextAttributesKey;

public class PropertiesHighlighter {
  public static final TextAttributesKey PROPERTY_KEY = TextAttributesKey.createTextAttributesKey("PROPERTIES.KEY");
}
