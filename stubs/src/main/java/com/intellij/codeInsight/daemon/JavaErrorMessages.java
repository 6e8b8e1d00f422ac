// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon;

import java.text.MessageFormat;
import java.util.Map;

/** The Java parser's and checker's messages; a key without a message here is given as it is. */
public final class JavaErrorMessages {
  /**
   * Only these keys have text here; the platform's bundle holds many more.
   */
  private static final Map<String, String> MESSAGES = Map.ofEntries(
    Map.entry("expected.identifier", "Identifier expected"),
    Map.entry("expected.lbrace", "'{' expected"),
    Map.entry("expected.rbrace", "'}' expected"),
    Map.entry("expected.lparen", "'(' expected"),
    Map.entry("expected.rparen", "')' expected"),
    Map.entry("expected.rbracket", "']' expected"),
    Map.entry("expected.gt", "'>' expected"),
    Map.entry("expected.colon", "':' expected"),
    Map.entry("expected.semicolon", "';' expected"),
    Map.entry("expected.comma.or.rparen", "',' or ')' expected"),
    Map.entry("expected.expression", "Expression expected"),
    Map.entry("expected.type", "Type expected"),
    Map.entry("expected.lbrace.or.semicolon", "'{' or ';' expected"),
    Map.entry("expected.class.or.interface", "Class or interface expected"),
    Map.entry("unexpected.token", "Unexpected token"),
    Map.entry("cannot.resolve.constructor", "Cannot resolve constructor ''{0}''"));

  public static String message(String key, Object... params) {
    String pattern = MESSAGES.get(key);
    return pattern == null ? key : params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
