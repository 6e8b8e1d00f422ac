// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.colors.TextAttributesKey;

public interface DefaultLanguageHighlighterColors {
  /**
   * Each key here is made from its name alone, with no fallback key, while in the platform several
   * keys fall back to another, such as LOCAL_VARIABLE, PARAMETER and INSTANCE_FIELD to IDENTIFIER.
   */
  TextAttributesKey NUMBER = new TextAttributesKey("DEFAULT_NUMBER");

  TextAttributesKey CLASS_REFERENCE = new TextAttributesKey("DEFAULT_CLASS_REFERENCE");

  TextAttributesKey LINE_COMMENT = new TextAttributesKey("DEFAULT_LINE_COMMENT");

  TextAttributesKey KEYWORD = new TextAttributesKey("DEFAULT_KEYWORD");

  TextAttributesKey STRING = new TextAttributesKey("DEFAULT_STRING");

  TextAttributesKey IDENTIFIER = new TextAttributesKey("DEFAULT_IDENTIFIER");

  TextAttributesKey INSTANCE_FIELD = new TextAttributesKey("DEFAULT_INSTANCE_FIELD");

  TextAttributesKey METADATA = new TextAttributesKey("DEFAULT_METADATA");

  TextAttributesKey BRACES = new TextAttributesKey("DEFAULT_BRACES");

  TextAttributesKey CONSTANT = new TextAttributesKey("DEFAULT_CONSTANT");

  TextAttributesKey LABEL = new TextAttributesKey("DEFAULT_LABEL");

  TextAttributesKey OPERATION_SIGN = new TextAttributesKey("DEFAULT_OPERATION_SIGN");

  TextAttributesKey LOCAL_VARIABLE = new TextAttributesKey("DEFAULT_LOCAL_VARIABLE");

  TextAttributesKey DOT = new TextAttributesKey("DEFAULT_DOT");

  TextAttributesKey PARENTHESES = new TextAttributesKey("DEFAULT_PARENTHESES");

  TextAttributesKey BRACKETS = new TextAttributesKey("DEFAULT_BRACKETS");

  TextAttributesKey VALID_STRING_ESCAPE = new TextAttributesKey("DEFAULT_VALID_STRING_ESCAPE");

  TextAttributesKey COMMA = new TextAttributesKey("DEFAULT_COMMA");

  TextAttributesKey SEMICOLON = new TextAttributesKey("DEFAULT_SEMICOLON");

  TextAttributesKey BLOCK_COMMENT = new TextAttributesKey("DEFAULT_BLOCK_COMMENT");

  TextAttributesKey DOC_COMMENT = new TextAttributesKey("DEFAULT_DOC_COMMENT");

  TextAttributesKey DOC_COMMENT_TAG = new TextAttributesKey("DEFAULT_DOC_COMMENT_TAG");

  TextAttributesKey DOC_COMMENT_MARKUP = new TextAttributesKey("DEFAULT_DOC_COMMENT_MARKUP");

  TextAttributesKey INVALID_STRING_ESCAPE = new TextAttributesKey("DEFAULT_INVALID_STRING_ESCAPE");

  TextAttributesKey PARAMETER = new TextAttributesKey("DEFAULT_PARAMETER");

  TextAttributesKey GLOBAL_VARIABLE = new TextAttributesKey("DEFAULT_GLOBAL_VARIABLE");

  TextAttributesKey FUNCTION_DECLARATION = new TextAttributesKey("DEFAULT_FUNCTION_DECLARATION");

  TextAttributesKey INSTANCE_METHOD = new TextAttributesKey("DEFAULT_INSTANCE_METHOD");

  TextAttributesKey STATIC_FIELD = new TextAttributesKey("DEFAULT_STATIC_FIELD");

  TextAttributesKey STATIC_METHOD = new TextAttributesKey("DEFAULT_STATIC_METHOD");

  TextAttributesKey CLASS_NAME = new TextAttributesKey("DEFAULT_CLASS_NAME");

  TextAttributesKey INTERFACE_NAME = new TextAttributesKey("DEFAULT_INTERFACE_NAME");
}
