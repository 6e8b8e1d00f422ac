// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.colors.TextAttributesKey;

public interface DefaultLanguageHighlighterColors {
  TextAttributesKey NUMBER = new TextAttributesKey("DEFAULT_NUMBER");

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
}
