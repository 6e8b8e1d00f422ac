// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.colors.TextAttributesKey;

/**
 * Declares the attribute keys that JSP text is highlighted with, each created from its own name.
 */
public interface JspHighlighterColors {
  TextAttributesKey JSP_COMMENT = TextAttributesKey.createTextAttributesKey("JSP_COMMENT");
  TextAttributesKey JSP_SCRIPTING_BACKGROUND = TextAttributesKey.createTextAttributesKey("JSP_SCRIPTING_BACKGROUND");
  TextAttributesKey JSP_ACTION_AND_DIRECTIVE_BACKGROUND = TextAttributesKey.createTextAttributesKey("JSP_ACTION_AND_DIRECTIVE_BACKGROUND");
  TextAttributesKey JSP_ACTION_AND_DIRECTIVE_NAME = TextAttributesKey.createTextAttributesKey("JSP_ACTION_AND_DIRECTIVE_NAME");
  TextAttributesKey JSP_ATTRIBUTE_NAME = TextAttributesKey.createTextAttributesKey("JSP_ATTRIBUTE_NAME");
  TextAttributesKey JSP_ATTRIBUTE_VALUE = TextAttributesKey.createTextAttributesKey("JSP_ATTRIBUTE_VALUE");
  TextAttributesKey JSP_DIRECTIVE_STAT_END_MARKER = TextAttributesKey.createTextAttributesKey("JSP_DIRECTIVE_STAT_END_MARKER");
}
