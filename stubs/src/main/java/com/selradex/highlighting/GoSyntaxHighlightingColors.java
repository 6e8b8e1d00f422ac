// Stand-in for the host platform: only what the parts call.
package com.selradex.highlighting;

import com.intellij.openapi.editor.colors.TextAttributesKey;

public class GoSyntaxHighlightingColors {
  public static final TextAttributesKey PACKAGE = new TextAttributesKey("GO_PACKAGE");
  public static final TextAttributesKey COMMENT_REFERENCE = new TextAttributesKey("GO_COMMENT_REFERENCE");
}
