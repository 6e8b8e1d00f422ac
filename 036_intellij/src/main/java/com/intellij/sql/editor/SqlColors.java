/*
 * Declares the SQL highlighting keys as interface constants. Each is made by
 * createTextAttributesKey from an external name and a fallback key, whose attributes it takes
 * until a colour scheme sets its own. Most fall back to a language-neutral default. The schema,
 * table and outer-query column keys fall back to other SQL keys, so they follow those keys'
 * colours in chains.
 */
package com.intellij.sql.editor;

import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.HighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;

import static com.intellij.openapi.editor.colors.TextAttributesKey.createTextAttributesKey;

/** The SQL editor's colour keys, each falling back to the language-neutral one of its sort. */
public interface SqlColors {
  /**
   * The quoted text is the key's external name, under which colour schemes store its setting.
   */
  TextAttributesKey SQL_KEYWORD = createTextAttributesKey("SQL_KEYWORD", DefaultLanguageHighlighterColors.KEYWORD);
  TextAttributesKey SQL_STRING = createTextAttributesKey("SQL_STRING", DefaultLanguageHighlighterColors.STRING);
  TextAttributesKey SQL_NUMBER = createTextAttributesKey("SQL_NUMBER", DefaultLanguageHighlighterColors.NUMBER);
  TextAttributesKey SQL_COMMENT = createTextAttributesKey("SQL_COMMENT", DefaultLanguageHighlighterColors.LINE_COMMENT);
  /**
   * Bad characters fall back to the editor-wide bad-character key, not to a language default.
   */
  TextAttributesKey SQL_BAD_CHARACTER = createTextAttributesKey("SQL_BAD_CHARACTER", HighlighterColors.BAD_CHARACTER);
  TextAttributesKey SQL_PARENS = createTextAttributesKey("SQL_PARENS", DefaultLanguageHighlighterColors.PARENTHESES);
  TextAttributesKey SQL_BRACKETS = createTextAttributesKey("SQL_BRACKETS", DefaultLanguageHighlighterColors.BRACKETS);
  TextAttributesKey SQL_BRACES = createTextAttributesKey("SQL_BRACES", DefaultLanguageHighlighterColors.BRACES);
  TextAttributesKey SQL_COMMA = createTextAttributesKey("SQL_COMMA", DefaultLanguageHighlighterColors.COMMA);
  TextAttributesKey SQL_DOT = createTextAttributesKey("SQL_DOT", DefaultLanguageHighlighterColors.DOT);
  TextAttributesKey SQL_SEMICOLON = createTextAttributesKey("SQL_SEMICOLON", DefaultLanguageHighlighterColors.SEMICOLON);
  /**
   * The schema and table keys below inherit from this key, so it must be declared above them: Java
   * rejects a forward reference by simple name in a field initializer.
   */
  TextAttributesKey SQL_DATABASE_OBJECT = createTextAttributesKey("SQL_DATABASE_OBJECT", DefaultLanguageHighlighterColors.IDENTIFIER);
  TextAttributesKey SQL_SCHEMA = createTextAttributesKey("SQL_SCHEMA", SQL_DATABASE_OBJECT);
  TextAttributesKey SQL_TABLE = createTextAttributesKey("SQL_TABLE", SQL_DATABASE_OBJECT);
  /**
   * Columns fall back to the instance-field colour, not to the database-object key, so they can be
   * coloured apart from tables and schemas.
   */
  TextAttributesKey SQL_COLUMN = createTextAttributesKey("SQL_COLUMN", DefaultLanguageHighlighterColors.INSTANCE_FIELD);
  /**
   * Outer-query columns look like columns until a scheme gives them their own colour.
   */
  TextAttributesKey SQL_OUTER_QUERY_COLUMN = createTextAttributesKey("SQL_OUTER_QUERY_COLUMN", SQL_COLUMN);
  TextAttributesKey SQL_PROCEDURE = createTextAttributesKey("SQL_PROCEDURE", DefaultLanguageHighlighterColors.STATIC_METHOD);
  TextAttributesKey SQL_TYPE = createTextAttributesKey("SQL_TYPE", DefaultLanguageHighlighterColors.CLASS_NAME);
  /**
   * Aliases and variables share one default but have separate keys, so a scheme may colour them
   * apart.
   */
  TextAttributesKey SQL_LOCAL_ALIAS = createTextAttributesKey("SQL_LOCAL_ALIAS", DefaultLanguageHighlighterColors.LOCAL_VARIABLE);
  TextAttributesKey SQL_VARIABLE = createTextAttributesKey("SQL_VARIABLE", DefaultLanguageHighlighterColors.LOCAL_VARIABLE);
  TextAttributesKey SQL_PARAMETER = createTextAttributesKey("SQL_PARAMETER", DefaultLanguageHighlighterColors.PARAMETER);
  TextAttributesKey SQL_LABEL = createTextAttributesKey("SQL_LABEL", DefaultLanguageHighlighterColors.LABEL);
  TextAttributesKey SQL_SYNTHETIC_ENTITY = createTextAttributesKey("SQL_SYNTHETIC_ENTITY", DefaultLanguageHighlighterColors.CONSTANT);
  TextAttributesKey SQL_EXTERNAL_TOOL = createTextAttributesKey("SQL_EXTERNAL_TOOL", DefaultLanguageHighlighterColors.METADATA);
}
