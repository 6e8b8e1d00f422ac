/*
 * Parses a type reference, either a primitive type token consumed directly or a qualified type
 * name parsed through the expression parser.
 */
package com.intellij.sql.dialects.mongo.js;

import com.intellij.database.DatabaseBundle;
import com.intellij.psi.tree.IElementType;

public class JSPsiTypeParser extends JavaScriptParserBase {
  protected JSPsiTypeParser(JavaScriptParser parser) {
    super(parser);
  }

  public boolean parseType() {
    final IElementType tokenType = builder.getTokenType();

    if (JSElementTypes.PRIMITIVE_TYPES.contains(tokenType)) {
      builder.advanceLexer();
    }
    else if (!myJavaScriptParser.getExpressionParser().parseQualifiedTypeName()) {
      builder.error(DatabaseBundle.message("parsing.error.or.type.name.expected"));
    }

    // The result is true in both branches, including after the error has been reported.
    return true;
  }

  public boolean tryParseType() {
    builder.getTokenType();

    return false;
  }

  public boolean tryParseArrowFunctionReturnType() {
    return tryParseType();
  }

  public boolean tryParseFunctionReturnType() {
    return myJavaScriptParser.getTypeParser().tryParseType();
  }
}
