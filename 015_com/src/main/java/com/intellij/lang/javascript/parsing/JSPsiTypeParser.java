package com.intellij.lang.javascript.parsing;

import com.intellij.lang.javascript.JavaScriptBundle;

/**
 * The types of a dialect: plain JavaScript has none, so nothing is taken; the typed dialects parse theirs.
 */
public class JSPsiTypeParser<T extends JavaScriptParser> extends JavaScriptParserBase<T> {
  protected JSPsiTypeParser(T parser) {
    super(parser);
  }

  /** A ': type' where one stands; false where none does. */
  public boolean tryParseType() {
    return false;
  }

  public boolean parseType() {
    return false;
  }

  public boolean tryParseArrowFunctionReturnType() {
    return false;
  }

  public boolean tryParseTypeParameterList() {
    return false;
  }

  public boolean tryParseTypeArgumentList(boolean isCallExpression, boolean allowEmpty) {
    return false;
  }

  public boolean tryParseTypeArgumentList() {
    return tryParseTypeArgumentList(false, false);
  }

  public boolean tryParseTypeArgumentList(boolean isCallExpression) {
    return tryParseTypeArgumentList(isCallExpression, false);
  }

  /** The type of a type alias, after its name. */
  public boolean parseTypeAliasType() {
    return false;
  }

  protected String getTypeNameExpectedMessage() {
    return JavaScriptBundle.message("javascript.parser.message.expected.type.name");
  }
}
