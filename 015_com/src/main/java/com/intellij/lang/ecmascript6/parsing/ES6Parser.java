/*
 * Parses ECMAScript 6 and later by running the base JavaScript parser with ES6 expression,
 * statement and function sub-parsers; the one-argument constructor picks the ECMA_6 dialect.
 */
package com.intellij.lang.ecmascript6.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.parsing.JSPsiTypeParser;
import com.intellij.lang.javascript.parsing.JavaScriptParser;

/**
 * The parser of ECMAScript 6 and later: classes, modules, arrow functions and decorators.
 */
public class ES6Parser<E extends ES6ExpressionParser, S extends ES6StatementParser, F extends ES6FunctionParser, T extends JSPsiTypeParser>
  extends JavaScriptParser<E, S, F, T> {

  public ES6Parser(PsiBuilder builder) {
    this(DialectOptionHolder.ECMA_6, builder);
  }

  @SuppressWarnings("unchecked")
  public ES6Parser(DialectOptionHolder dialect, PsiBuilder builder) {
    super(dialect, builder);
    // Each sub-parser is built around this parser; the casts to E, S and F are unchecked, hence
    // the suppression above.
    myExpressionParser = (E)new ES6ExpressionParser<>(this);
    myStatementParser = (S)new ES6StatementParser<>(this);
    myFunctionParser = (F)new ES6FunctionParser<>(this);
  }
}
