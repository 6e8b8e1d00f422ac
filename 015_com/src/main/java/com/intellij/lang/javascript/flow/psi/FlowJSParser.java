/*
 * Sets up the ECMAScript 6 parser with the Flow dialect option.
 */
package com.intellij.lang.javascript.flow.psi;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.ecmascript6.parsing.ES6ExpressionParser;
import com.intellij.lang.ecmascript6.parsing.ES6FunctionParser;
import com.intellij.lang.ecmascript6.parsing.ES6Parser;
import com.intellij.lang.javascript.DialectOptionHolder;

/**
 * The parser of Flow: ECMAScript 6 with Flow's type annotations, type aliases, interfaces and declarations.
 */
public class FlowJSParser extends ES6Parser<ES6ExpressionParser<?>, FlowJSStatementParser, ES6FunctionParser<?>, FlowJSPsiTypeParser> {
  public FlowJSParser(PsiBuilder builder) {
    super(DialectOptionHolder.FLOW, builder);
    // Flow's statement and type parsers are assigned after the base constructor has run; each
    // takes this parser.
    myStatementParser = new FlowJSStatementParser(this);
    myTypeParser = new FlowJSPsiTypeParser(this);
  }
}
