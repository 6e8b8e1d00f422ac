/*
 * Colors request file tokens. getHighlightingLexer supplies the lexer, and getTokenHighlights
 * looks each token type up in KEYS. Each key is created with a default color it falls back to, so
 * a color scheme that never sets it still shows that default.
 */
package com.intellij.ws.http.request.highlighting;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.ws.http.request.lexer.HttpRequestFileLexer;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import static com.intellij.openapi.editor.colors.TextAttributesKey.createTextAttributesKey;
import static com.intellij.ws.http.request.psi.HttpRequestElementTypes.*;

/**
 * Colors the tokens of HTTP request files.
 */
public class HttpRequestSyntaxHighlighter extends SyntaxHighlighterBase {
  public static final TextAttributesKey HTTP_REQUEST_COMMENT =
    createTextAttributesKey("HTTP_REQUEST_COMMENT", DefaultLanguageHighlighterColors.LINE_COMMENT);
  /**
   * Falls back to the line comment color, so separators look like comments unless a scheme sets
   * them apart.
   */
  public static final TextAttributesKey HTTP_REQUEST_SEPARATOR =
    createTextAttributesKey("HTTP_REQUEST_SEPARATOR", DefaultLanguageHighlighterColors.LINE_COMMENT);
  public static final TextAttributesKey HTTP_REQUEST_METHOD_TYPE =
    createTextAttributesKey("HTTP_REQUEST_METHOD_TYPE", DefaultLanguageHighlighterColors.KEYWORD);
  public static final TextAttributesKey HTTP_REQUEST_PORT =
    createTextAttributesKey("HTTP_REQUEST_PORT", DefaultLanguageHighlighterColors.NUMBER);
  public static final TextAttributesKey HTTP_REQUEST_PARAMETER_NAME =
    createTextAttributesKey("HTTP_REQUEST_PARAMETER_NAME", DefaultLanguageHighlighterColors.INSTANCE_FIELD);
  public static final TextAttributesKey HTTP_REQUEST_PARAMETER_VALUE =
    createTextAttributesKey("HTTP_REQUEST_PARAMETER_VALUE", DefaultLanguageHighlighterColors.STRING);
  public static final TextAttributesKey HTTP_HEADER_FIELD_NAME =
    createTextAttributesKey("HTTP_HEADER_FIELD_NAME", DefaultLanguageHighlighterColors.INSTANCE_FIELD);
  public static final TextAttributesKey HTTP_HEADER_FIELD_VALUE =
    createTextAttributesKey("HTTP_HEADER_FIELD_VALUE", DefaultLanguageHighlighterColors.STRING);
  public static final TextAttributesKey HTTP_REQUEST_BODY =
    createTextAttributesKey("HTTP_REQUEST_BODY", DefaultLanguageHighlighterColors.IDENTIFIER);
  public static final TextAttributesKey HTTP_REQUEST_INPUT_SIGN =
    createTextAttributesKey("HTTP_REQUEST_INPUT_SIGN", DefaultLanguageHighlighterColors.OPERATION_SIGN);
  public static final TextAttributesKey HTTP_REQUEST_INPUT_FILE =
    createTextAttributesKey("HTTP_REQUEST_INPUT_FILE", DefaultLanguageHighlighterColors.LABEL);
  public static final TextAttributesKey HTTP_REQUEST_DIFFERENCE_SIGN =
    createTextAttributesKey("HTTP_REQUEST_DIFFERENCE_SIGN", DefaultLanguageHighlighterColors.OPERATION_SIGN);
  public static final TextAttributesKey HTTP_REQUEST_DIFFERENCE_FILE =
    createTextAttributesKey("HTTP_REQUEST_DIFFERENCE_FILE", DefaultLanguageHighlighterColors.LABEL);
  public static final TextAttributesKey HTTP_REQUEST_MULTIPART_BOUNDARY =
    createTextAttributesKey("HTTP_REQUEST_MULTIPART_BOUNDARY", DefaultLanguageHighlighterColors.METADATA);
  public static final TextAttributesKey HTTP_REQUEST_ENVIRONMENT_VARIABLE =
    createTextAttributesKey("HTTP_REQUEST_ENVIRONMENT_VARIABLE", DefaultLanguageHighlighterColors.LOCAL_VARIABLE);
  public static final TextAttributesKey HTTP_REQUEST_VARIABLE_BRACES =
    createTextAttributesKey("HTTP_REQUEST_VARIABLE_BRACES", DefaultLanguageHighlighterColors.BRACES);

  /**
   * Map.ofEntries rejects duplicate keys when the class loads, so each token type may appear only
   * once. Many token types can share one key: SEMICOLON takes the header value color, so "a; b"
   * reads as one value, and LBRACES and RBRACES share the braces color.
   */
  private static final Map<IElementType, TextAttributesKey> KEYS = Map.ofEntries(
    Map.entry(LINE_COMMENT, HTTP_REQUEST_COMMENT),
    Map.entry(REQUEST_SEPARATOR, HTTP_REQUEST_SEPARATOR),
    Map.entry(REQUEST_METHOD, HTTP_REQUEST_METHOD_TYPE),
    Map.entry(PORT_SEGMENT, HTTP_REQUEST_PORT),
    Map.entry(QUERY_NAME, HTTP_REQUEST_PARAMETER_NAME),
    Map.entry(QUERY_VALUE, HTTP_REQUEST_PARAMETER_VALUE),
    Map.entry(FIELD_NAME, HTTP_HEADER_FIELD_NAME),
    Map.entry(FIELD_VALUE, HTTP_HEADER_FIELD_VALUE),
    Map.entry(SEMICOLON, HTTP_HEADER_FIELD_VALUE),
    Map.entry(MESSAGE_TEXT, HTTP_REQUEST_BODY),
    Map.entry(INPUT_FILE_SIGN, HTTP_REQUEST_INPUT_SIGN),
    Map.entry(INPUT_FILE_PATH, HTTP_REQUEST_INPUT_FILE),
    Map.entry(DIFFERENCE_FILE_SIGN, HTTP_REQUEST_DIFFERENCE_SIGN),
    Map.entry(DIFFERENCE_FILE_PATH, HTTP_REQUEST_DIFFERENCE_FILE),
    Map.entry(MESSAGE_BOUNDARY, HTTP_REQUEST_MULTIPART_BOUNDARY),
    Map.entry(IDENTIFIER, HTTP_REQUEST_ENVIRONMENT_VARIABLE),
    Map.entry(LBRACES, HTTP_REQUEST_VARIABLE_BRACES),
    Map.entry(RBRACES, HTTP_REQUEST_VARIABLE_BRACES));

  @Override
  public @NotNull Lexer getHighlightingLexer() {
    // A new lexer for each call, so separate highlighting passes never share lexer state.
    return new HttpRequestFileLexer();
  }

  @Override
  public TextAttributesKey @NotNull [] getTokenHighlights(IElementType tokenType) {
    // A type missing from KEYS gives null here, and pack(null) returns an empty array, so the
    // token is left uncolored.
    return pack(KEYS.get(tokenType));
  }
}
