package com.intellij.lang.ecmascript6.parsing;

import com.intellij.lang.PsiBuilder;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.parsing.ExpressionParser;

/**
 * Expressions of ECMAScript 6: as plain JavaScript's, with arrow functions and async function expressions.
 */
public class ES6ExpressionParser<T extends ES6Parser<?, ?, ?, ?>> extends ExpressionParser<T> {
  public ES6ExpressionParser(T parser) {
    super(parser);
  }

  @Override
  public boolean parsePrimaryExpression() {
    if (builder.getTokenType() == JSTokenTypes.ASYNC_KEYWORD && builder.lookAhead(1) == JSTokenTypes.FUNCTION_KEYWORD) {
      myJavaScriptParser.getFunctionParser().parseFunctionExpression();
      return true;
    }
    return super.parsePrimaryExpression();
  }

  @Override
  public boolean parseAssignmentExpression(boolean allowIn) {
    if (myJavaScriptParser.getFunctionParser().parseArrowFunction(allowIn)) return true;
    return super.parseAssignmentExpression(allowIn);
  }

  /** Optional chaining: {@code a?.b}, {@code a?.[i]}, {@code a?.()}. */
  @Override
  protected com.intellij.psi.tree.IElementType getSafeAccessOperator() {
    return JSTokenTypes.ELVIS;
  }

  @Override
  protected boolean isReferenceQualifierSeparator(com.intellij.psi.tree.IElementType tokenType) {
    return tokenType == JSTokenTypes.ELVIS || super.isReferenceQualifierSeparator(tokenType);
  }

  /** A type's name may take type arguments, as Array<T> (in the dialects that have types). */
  @Override
  protected boolean parseQualifiedTypeNameTail(PsiBuilder.Marker expr) {
    expr.drop();
    if (builder.getTokenType() == JSTokenTypes.LT) myJavaScriptParser.getTypeParser().tryParseTypeArgumentList(false, false);
    return true;
  }
}
