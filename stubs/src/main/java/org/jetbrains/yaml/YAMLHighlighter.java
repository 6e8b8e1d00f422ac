// Stand-in for the host platform: only what the parts call.
package org.jetbrains.yaml;

import com.intellij.openapi.editor.colors.TextAttributesKey;

public class YAMLHighlighter {
  public static final TextAttributesKey SCALAR_KEY = TextAttributesKey.createTextAttributesKey("YAML_SCALAR_KEY");
}
