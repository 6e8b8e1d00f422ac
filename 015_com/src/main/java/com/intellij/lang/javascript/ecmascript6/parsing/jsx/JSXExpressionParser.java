/*
 * Parses a parenthesized expression in JSX-enabled code. The result is either a plain
 * parenthesized expression node or, when a colon follows the inner expression, a Flow type-cast
 * node whose type comes from the parser's type parser.
 */
package com.intellij.lang.javascript.ecmascript6.parsing.jsx;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.ecmascript6.parsing.ES6ExpressionParser;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.flow.FlowJSElementTypes;
import com.intellij.psi.tree.IElementType;

public class JSXExpressionParser<T extends JSXParser> extends ES6ExpressionParser<T> {
  public JSXExpressionParser(T parserElement) {
    super(parserElement);
  }

  @Override
  public void parseParenthesizedExpression() {
    LOG.assertTrue(builder.getTokenType() == JSTokenTypes.LPAR);

    PsiBuilder.Marker expr = builder.mark();
    builder.advanceLexer();

    // A missing inner expression only records an error, and parsing goes on so the closing
    // parenthesis is still checked and the marker still completed.
    if (!parseExpressionOptional(true, true)) {
      builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
    }

    IElementType elementType = JSElementTypes.PARENTHESIZED_EXPRESSION;
    if (builder.getTokenType() == JSTokenTypes.COLON) {
      builder.advanceLexer();

      // a colon inside parentheses makes this a Flow type cast
      myJavaScriptParser.getTypeParser().parseType();
      elementType = FlowJSElementTypes.TYPE_CAST;
    }
    checkMatches(builder, JSTokenTypes.RPAR, "javascript.parser.message.expected.rparen");
    // The marker opened before the left parenthesis is closed with the chosen element type, so
    // "(x: T)" becomes one TYPE_CAST node spanning both parentheses.
    expr.done(elementType);
  }
}
