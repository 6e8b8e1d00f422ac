/*
 * Extends the ES6 expression parser with TypeScript expression syntax. This covers `as` casts
 * (including `as const`), `<T>expr` type assertions, the postfix non-null `!`, type arguments
 * after member references and parenthesized expressions, and generic or async arrow functions. It
 * also supplies TypeScript element types for new expressions and function properties.
 * isRegularTypeScript tells dialects with the E4X feature apart. In those dialects `<T>expr`
 * assertions are disabled and a leading `<` is taken as an arrow function only in limited token
 * patterns. Type syntax goes to the owning parser's type parser and functions go to its function
 * parser.
 */
package com.intellij.lang.javascript.ecmascript6.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.ecmascript6.parsing.ES6ExpressionParser;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.parsing.ExpressionParser;
import com.intellij.lang.typescript.TypeScriptStubElementTypes;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.tree.IElementType;

public class TypeScriptExpressionParser extends ES6ExpressionParser<TypeScriptParser> {

  protected TypeScriptExpressionParser(final TypeScriptParser parser) {
    super(parser);
  }

  @Override
  protected boolean parseUnaryExpression() {
    return parseUnaryExpressionInner();
  }

  @Override
  protected IElementType getBinaryExpressionElementType(IElementType signType) {
    // An `as` operator yields a TYPE_AS_EXPRESSION node instead of an ordinary binary expression.
    if (signType == JSTokenTypes.AS_KEYWORD) {
      return JSElementTypes.TYPE_AS_EXPRESSION;
    }
    return super.getBinaryExpressionElementType(signType);
  }

  @Override
  protected ExpressionParser.BinaryParsingState parseBinaryRightHandSide(IElementType type) {
    // The right side of `as` is a type, not an expression. Both outcomes end the right-hand-side
    // parse, and a type that fails to parse gives FAIL_AND_STOP.
    if (type == JSTokenTypes.AS_KEYWORD) {
      if (builder.getTokenType() == JSTokenTypes.CONST_KEYWORD) {
        advanceConstTypeInCast();
        return ExpressionParser.BinaryParsingState.STOP;
      } else {
        return myJavaScriptParser.getTypeParser().parseType() ? ExpressionParser.BinaryParsingState.STOP : ExpressionParser.BinaryParsingState.FAIL_AND_STOP;
      }
    }
    return super.parseBinaryRightHandSide(type);
  }

  private boolean parseUnaryExpressionInner() {
    if (builder.getTokenType() == JSTokenTypes.LT) {
      // The lookahead offset is 0 because the current token is already the `<`.
      boolean canBeArrow = checkCanBeArrowForJSX(0);
      if (canBeArrow && myJavaScriptParser.getFunctionParser().parseArrowFunction()) {
        return true;
      }
      // Example: `<number>x` becomes a TYPE_ASSERTION holding the type and `x`. A missing `>` or
      // operand is reported, but the node is still completed and true returned.
      if (isRegularTypeScript()) {
        PsiBuilder.Marker expr = builder.mark();

        builder.advanceLexer();

        if (builder.getTokenType() == JSTokenTypes.CONST_KEYWORD) {
          advanceConstTypeInCast();
        } else {
          myJavaScriptParser.getTypeParser().parseType();
        }

        if (builder.getTokenType() != JSTokenTypes.GT) {
          builder.error(JavaScriptBundle.message("javascript.parser.message.expected.gt"));
        } else {
          builder.advanceLexer();
        }

        // The operand goes back through parseUnaryExpression, so chains such as `<A><B>x` nest.
        if (!parseUnaryExpression()) {
          builder.error(JavaScriptBundle.message("javascript.parser.message.expected.expression"));
        }
        expr.done(JSElementTypes.TYPE_ASSERTION);
        return true;
      }
    } else if (builder.getTokenType() == JSTokenTypes.ASYNC_KEYWORD) {
      // After `async`, regular TypeScript always tries an arrow function. E4X dialects first check
      // the tokens, skipping one extra position for `async`.
      boolean canBeArrow = true;
      if (!isRegularTypeScript()) {
        canBeArrow = checkCanBeArrowForJSX(1);
      }
      if (canBeArrow && myJavaScriptParser.getFunctionParser().parseArrowFunction()) {
        return true;
      }
    }
    return super.parseUnaryExpression();
  }

  /**
   * Wraps the single `const` token in a CONST_TYPE node.
   */
  private void advanceConstTypeInCast() {
    PsiBuilder.Marker mark = builder.mark();
    builder.advanceLexer();
    mark.done(TypeScriptStubElementTypes.CONST_TYPE);
  }

  /**
   * Only E4X dialects are restricted, and only when an identifier follows the `<`. An arrow stays
   * possible for `<T,` and for `<T extends U`, but not for `<T>`, `<T extends>` or `<T extends =`.
   */
  private boolean checkCanBeArrowForJSX(int additionalLookaheadSteps) {
    boolean canBeArrow = true;
    if (!isRegularTypeScript()) {
      if (isIdentifierToken(builder.lookAhead(additionalLookaheadSteps + 1))) {
        IElementType head2 = builder.lookAhead(additionalLookaheadSteps + 2);
        if (head2 == JSTokenTypes.EXTENDS_KEYWORD) {
          IElementType head3 = builder.lookAhead(additionalLookaheadSteps + 3);
          if (head3 == JSTokenTypes.EQ
              || head3 == JSTokenTypes.GT) {
            canBeArrow = false;
          }
        } else if (head2 != JSTokenTypes.COMMA) {
          canBeArrow = false;
        }
      }
    }
    return canBeArrow;
  }

  public boolean isRegularTypeScript() {
    DialectOptionHolder dialect = myJavaScriptParser.getDialect();
    // With no dialect, the input is treated as regular TypeScript.
    if (dialect == null) return true;
    return !dialect.hasFeature(JSLanguageFeature.E4X);
  }

  @Override
  public boolean parsePrimaryExpression() {
    if (builder.getTokenType() == JSTokenTypes.LPAR) {
      // x = (a, b) as c
      parseParenthesizedExpression();
      // For example, in `(f)<T>` the `<T>` is tried as a type argument list of the parenthesized
      // expression.
      if (builder.getTokenType() == JSTokenTypes.LT) {
        // type arguments following a parenthesized expression
        myJavaScriptParser.getTypeParser().tryParseTypeArgumentList(true);
      }

      return true;
    }
    return super.parsePrimaryExpression();
  }

  @Override
  protected boolean parseDialectSpecificMemberExpressionPart(Ref<PsiBuilder.Marker> rawLeftSide) {
    if (myJavaScriptParser.getTypeParser().parseOptionalTypeArgumentList()) {
      return true;
    }
    // A `!` after a line break is not taken as a non-null assertion. Otherwise the left side is
    // closed as NOT_NULL_EXPRESSION and a preceding marker is opened, so in `a!.b` the member
    // access wraps `a!`.
    if (builder.getTokenType() == JSTokenTypes.EXCL && !hasSemanticLinefeedBefore(builder)) {
      builder.advanceLexer();
      PsiBuilder.Marker marker = rawLeftSide.get();
      marker.done(JSElementTypes.NOT_NULL_EXPRESSION);
      rawLeftSide.set(marker.precede());
      return true;
    }
    return false;
  }

  @Override
  protected IElementType getNewExpressionElementType() {
    return JSStubElementTypes.TYPESCRIPT_NEW_EXPRESSION;
  }

  @Override
  protected int getCurrentBinarySignPriority(boolean allowIn, boolean advance) {
    IElementType tokenType = builder.getTokenType();
    if (tokenType == JSTokenTypes.AS_KEYWORD) {
      // `as` after a line break ends the binary expression. Otherwise it gets priority 6, and the
      // token is consumed only when advance is requested.
      if (hasSemanticLinefeedBefore(builder)) return -1;

      if (advance) builder.advanceLexer();
      return 6;
    }

    // A positive priority from the uncollapsed comparison operator check takes precedence over the
    // inherited priorities.
    int x = getUncollapsedComparisonOperatorsPriority(advance, builder);
    if (x > 0) return x;

    return super.getCurrentBinarySignPriority(allowIn, advance);
  }

  @Override
  protected boolean isFunctionPropertyStart() {
    return
      JSKeywordSets.PROPERTY_NAMES.contains(builder.getTokenType()) && builder.lookAhead(1) == JSTokenTypes.LT || // static <T>foo(a: T, b: T) {}
      super.isFunctionPropertyStart();
  }

  @Override
  protected IElementType getFunctionPropertyElementType() {
    return JSStubElementTypes.TYPESCRIPT_FUNCTION_PROPERTY;
  }

  @Override
  public void parseTypeInEmbeddedTypeContext() {
    PsiBuilder.Marker root = builder.mark();
    myJavaScriptParser.getTypeParser().parseTypeInGenericArgument();
    while (!builder.eof()) builder.advanceLexer();
    root.done(JSStubElementTypes.EMBEDDED_EXPRESSION);
  }

  @Override
  protected boolean isParenAfterReferenceSeparator(IElementType tokenType) {
    if (super.isParenAfterReferenceSeparator(tokenType)) {
      return true;
    }

    if (tokenType == JSTokenTypes.LT) {
      // A `<` counts only when a type argument list parses and `(` follows it, as in `f<T>(x)`.
      return myJavaScriptParser.getTypeParser().tryParseTypeArgumentList(true) &&
             builder.getTokenType() == JSTokenTypes.LPAR;
    }

    return false;
  }
}
