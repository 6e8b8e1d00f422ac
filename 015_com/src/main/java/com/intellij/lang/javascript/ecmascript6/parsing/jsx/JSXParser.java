/*
 * Parses ECMAScript 6 with JSX. Of the four sub-parsers, only the expression parser is set here.
 */
package com.intellij.lang.javascript.ecmascript6.parsing.jsx;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.ecmascript6.parsing.ES6FunctionParser;
import com.intellij.lang.ecmascript6.parsing.ES6Parser;
import com.intellij.lang.ecmascript6.parsing.ES6StatementParser;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.parsing.JSPsiTypeParser;

/**
 * The parser of ECMAScript 6 with JSX: its expressions come from {@link JSXExpressionParser}.
 */
public class JSXParser extends ES6Parser<JSXExpressionParser<?>, ES6StatementParser<?>, ES6FunctionParser<?>, JSPsiTypeParser<?>> {
  public JSXParser(DialectOptionHolder dialect, PsiBuilder builder) {
    super(dialect, builder);
    // Assigned after the super constructor returns, so the JSX expression parser is what this
    // field holds.
    myExpressionParser = new JSXExpressionParser<>(this);
  }
}
