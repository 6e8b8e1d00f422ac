/*
 * Builds the TypeScript parser by giving the ES6 parser TypeScript expression, statement, function
 * and type sub-parsers. The one-argument constructor uses the TS dialect.
 */
package com.intellij.lang.javascript.ecmascript6.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.ecmascript6.parsing.ES6Parser;
import com.intellij.lang.javascript.DialectOptionHolder;

/**
 * The parser of TypeScript: ECMAScript 6 with types, interfaces, enums, modules and type aliases.
 */
public class TypeScriptParser
  extends ES6Parser<TypeScriptExpressionParser, TypeScriptStatementParser, TypeScriptFunctionParser, TypeScriptPsiTypeParser<TypeScriptParser>> {

  public TypeScriptParser(PsiBuilder builder) {
    this(DialectOptionHolder.TS, builder);
  }

  public TypeScriptParser(DialectOptionHolder dialect, PsiBuilder builder) {
    super(dialect, builder);
    // The sub-parsers are created after the super constructor returns, and each is handed this
    // parser.
    myExpressionParser = new TypeScriptExpressionParser(this);
    myStatementParser = new TypeScriptStatementParser(this);
    myFunctionParser = new TypeScriptFunctionParser(this);
    myTypeParser = new TypeScriptPsiTypeParser<>(this);
  }
}
